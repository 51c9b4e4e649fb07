/*
 * Draws the accounts tab from a TreasurySnapshot: a dark header card with the spendable total, a
 * card listing each account's balance, and two dialogs, one to correct a balance and one to add an
 * account. Two local state values, the account being corrected and a flag for the add flow, decide
 * which dialog shows. Tapping a row sets the first, and tapping the add link sets the second.
 * Confirming either dialog hands parsed values to the onCorrect or onAdd callback and clears that
 * state, so the dialog leaves composition.
 */
package app.budget.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.talrara.gestionfinancesperso.R
import app.util.formatMoney
import app.util.parseMoneyStrict
import com.talrara.gestionfinancesperso.presentation.theme.AppColors
import app.ui.theme.CardColors
import app.finance.AccountBalance
import app.finance.AccountKind
import app.finance.TreasurySnapshot
import app.finance.TandaCurrency

/**
 * Accounts tab — the treasury: the piggy-bank reference figure, the
 * list of money accounts with their individual balances, the add
 * flow, and the dialog that corrects an account's balance.
 */
val background = Color(0xFFFFFCF7)

/**
 * Emits the two cards, the hint text and any open dialog as siblings with no wrapping container,
 * so the caller's parent layout decides how they stack. A null treasury renders as a zero total,
 * the empty-list message and no residual row.
 */
@Composable
fun AccountsContent(
    treasury: TreasurySnapshot?,
    currency: TandaCurrency,
    onCorrect: (accountId: Long, targetBalanceMinor: Long) -> Unit,
    onAdd: (name: String, kind: AccountKind, openingMinor: Long) -> Unit,
) {
    // Holds the row whose balance is being corrected; a non-null value shows the correction
    // dialog.
    var correcting by remember { mutableStateOf<AccountBalance?>(null) }
    // Shows the add-account dialog while true.
    var creating by remember { mutableStateOf(false) }

    Column(
        Modifier
            .fillMaxWidth()
            .clip(RoundedCornerShape(20.dp))
            .background(AppColors.INK)
            .padding(18.dp),
        verticalArrangement = Arrangement.spacedBy(6.dp),
    ) {
        Text(
            stringResource(R.string.treso_piggy_label),
            color = Color(0xFFE5C483),
            fontSize = 13.sp,
            fontWeight = FontWeight.SemiBold,
        )
        // Shows zero when no snapshot is available yet.
        Text(
            formatMoney(treasury?.spendableMinor ?: 0L, currency),
            color = background,
            fontSize = 28.sp,
            fontWeight = FontWeight.SemiBold,
        )
        Text(stringResource(R.string.accounts_hero_sub), color = Color(0xFFF3EBD9), fontSize = 13.sp)
    }

    // Reused by both clip and border so the outline follows the same rounded corners as the
    // clipped background.
    val cardShape = RoundedCornerShape(18.dp)
    Column(
        Modifier
            .fillMaxWidth()
            .clip(cardShape)
            .background(background)
            .border(1.dp, CardColors.CARD_BORDER, cardShape)
            .padding(horizontal = 16.dp, vertical = 8.dp),
    ) {
        // sortedBy is stable, so accounts with equal createdAt keep the snapshot's order.
        val profiles = (treasury?.profiles ?: emptyList()).sortedBy { it.account.createdAt }
        if (profiles.isEmpty()) {
            Text(
                stringResource(R.string.accounts_empty),
                modifier = Modifier.padding(vertical = 8.dp),
                color = CardColors.MUTED,
                fontSize = 14.sp,
            )
        }

        // Each row stands for one account balance profile, and tapping it opens the correction
        // dialog for that balance.
        profiles.forEachIndexed { index, balance ->
            val account = balance.account
            Row(
                Modifier
                    .fillMaxWidth()
                    .clickable(role = Role.Button) { correcting = balance }
                    .padding(vertical = 12.dp),
                horizontalArrangement = Arrangement.spacedBy(12.dp),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                Box(
                    Modifier
                        .size(40.dp)
                        .clip(CircleShape)
                        .background(AppColors.ICON_BG),
                    contentAlignment = Alignment.Center,
                ) {
                    Text(kindEmoji(account.kind), fontSize = 18.sp)
                }
                Column(Modifier.weight(1f)) {
                    Text(
                        account.name,
                        color = AppColors.INK,
                        fontSize = 15.sp,
                        fontWeight = FontWeight.SemiBold,
                    )
                    // Savings accounts get their own subtitle string; every other kind shows its
                    // kind label from kindLabelRes.
                    val subtitle = if (account.kind == AccountKind.SAVINGS) {
                        stringResource(R.string.accounts_savings_sub)
                    } else {
                        stringResource(kindLabelRes(account.kind))
                    }
                    Text(subtitle, color = CardColors.MUTED, fontSize = 12.sp)
                }
                // Savings balances use a separate colour; every other kind uses the ink colour.
                Text(
                    formatMoney(balance.balanceMinor, currency),
                    color = if (account.kind == AccountKind.SAVINGS) Color(0xFF1F5F23) else AppColors.INK,
                    fontSize = 15.sp,
                    fontWeight = FontWeight.SemiBold,
                )
            }
            // Dividers go only between account rows, never after the last one.
            if (index < profiles.lastIndex) {
                HorizontalDivider(color = Color(0xFFF1EAD9))
            }
        }

        // Money not attached to any account sits in a residual row,
        // so the list always adds up to the hero figure.
        val residual = treasury?.unassignedNetMinor ?: 0L
        // The residual row, with its own leading divider, is hidden when the unassigned amount is
        // exactly zero. It still shows under the empty-list message when there are no accounts.
        if (residual != 0L) {
            HorizontalDivider(color = Color(0xFFF1EAD9))
            Row(Modifier.fillMaxWidth().padding(vertical = 12.dp)) {
                Column(Modifier.weight(1f)) {
                    Text(
                        stringResource(R.string.accounts_unassigned),
                        color = AppColors.INK,
                        fontSize = 15.sp,
                        fontWeight = FontWeight.SemiBold,
                    )
                    Text(stringResource(R.string.accounts_unassigned_sub), color = CardColors.MUTED, fontSize = 12.sp)
                }
                Text(
                    formatMoney(residual, currency),
                    color = AppColors.INK,
                    fontSize = 15.sp,
                    fontWeight = FontWeight.SemiBold,
                )
            }
        }

        Text(
            stringResource(R.string.accounts_add),
            modifier = Modifier
                .clickable(role = Role.Button) { creating = true }
                .padding(vertical = 10.dp),
            color = AppColors.ACCENT,
            fontSize = 14.sp,
            fontWeight = FontWeight.SemiBold,
        )
    }
    // Sits outside both cards, below the account list.
    Text(
        stringResource(R.string.accounts_correct_hint),
        color = CardColors.MUTED,
        fontSize = 13.sp,
        lineHeight = 18.sp,
    )

    // Copies the delegated state into a local val so Kotlin can smart-cast it to non-null inside
    // the dialog lambdas.
    val balance = correcting
    if (balance != null) {
        // Keyed on the account id, so switching to another account starts from an empty field.
        // Closing the dialog also drops this state, because the branch leaves composition.
        var input by remember(balance.account.id) { mutableStateOf("") }
        // Null while the text does not parse under the currency's decimal count. That keeps OK
        // disabled and hides the delta line.
        val number = parseMoneyStrict(currency.decimals, input)
        // Target minus current balance. For example, a balance of 5000 minor units and a parsed
        // target of 7500 preview as +2500, and a target of 3000 previews as -2000.
        val delta = number?.let { it - balance.balanceMinor }
        AlertDialog(
            onDismissRequest = { correcting = null },
            confirmButton = {
                TextButton(
                    enabled = number != null,
                    onClick = {
                        if (number != null) {
                            // Passes the absolute target balance, not the delta, to onCorrect. The
                            // dialog then closes by clearing correcting.
                            onCorrect(balance.account.id, number)
                            correcting = null
                        }
                    },
                ) { Text(stringResource(android.R.string.ok)) }
            },
            dismissButton = {
                TextButton(onClick = { correcting = null }) { Text(stringResource(android.R.string.cancel)) }
            },
            title = { Text(balance.account.name, fontWeight = FontWeight.SemiBold) },
            text = {
                Column(verticalArrangement = Arrangement.spacedBy(8.dp)) {
                    Text(stringResource(R.string.accounts_correct_title), color = CardColors.MUTED)
                    Text(
                        "${stringResource(R.string.accounts_correct_now)} : ${formatMoney(balance.balanceMinor, currency)}",
                        color = AppColors.INK,
                    )
                    OutlinedTextField(
                        value = input,
                        onValueChange = { input = it },
                        singleLine = true,
                        label = { Text(stringResource(R.string.accounts_correct_target)) },
                        modifier = Modifier.fillMaxWidth(),
                    )
                    // The delta line appears only once the input parses.
                    if (delta != null) {
                        Text(formatMoney(delta, currency), color = CardColors.MUTED)
                    }
                }
            },
        )
    }

    // Because the dialog's state is remembered inside this branch, each new opening starts with an
    // empty name, an empty opening amount and mobile money selected.
    if (creating) {
        var name by remember { mutableStateOf("") }
        var selected by remember { mutableStateOf(AccountKind.MOBILE_MONEY) }
        var opening by remember { mutableStateOf("") }
        // OK is enabled only for a non-blank name, and the name is trimmed before onAdd. An
        // opening amount that does not parse, including an empty field, is sent as 0.
        AlertDialog(
            onDismissRequest = { creating = false },
            confirmButton = {
                TextButton(
                    enabled = name.isNotBlank(),
                    onClick = {
                        onAdd(name.trim(), selected, parseMoneyStrict(currency.decimals, opening) ?: 0L)
                        creating = false
                    },
                ) { Text(stringResource(android.R.string.ok)) }
            },
            dismissButton = {
                TextButton(onClick = { creating = false }) { Text(stringResource(android.R.string.cancel)) }
            },
            title = { Text(stringResource(R.string.accounts_add), fontWeight = FontWeight.SemiBold) },
            text = {
                Column(
                    Modifier.fillMaxWidth(),
                    verticalArrangement = Arrangement.spacedBy(8.dp),
                ) {
                    // Picking a kind only updates the local selection, which is read when OK is
                    // pressed.
                    AccountKindPicker(
                        selected = selected,
                        onSelect = { selected = it },
                        title = stringResource(R.string.account_kind_picker_title),
                    )
                    OutlinedTextField(
                        value = name,
                        onValueChange = { name = it },
                        singleLine = true,
                        modifier = Modifier.fillMaxWidth(),
                    )
                    // Free text; it is parsed only for the preview below and when OK is pressed.
                    OutlinedTextField(
                        value = opening,
                        onValueChange = { opening = it },
                        singleLine = true,
                        modifier = Modifier.fillMaxWidth(),
                    )
                    // Previews the formatted opening amount only while the text parses, so the
                    // user sees what will be submitted instead of 0.
                    parseMoneyStrict(currency.decimals, opening)?.let {
                        Text(formatMoney(it, currency), color = CardColors.MUTED)
                    }
                }
            },
        )
    }
}

/**
 * BANK and CARD share one emoji, while each other kind has its own. The when has no else branch,
 * so a new AccountKind value fails to compile until it is mapped here.
 */
fun kindEmoji(kind: AccountKind): String = when (kind) {
    AccountKind.BANK, AccountKind.CARD -> "🏦"
    AccountKind.PREPAID -> "💳"
    AccountKind.CASH -> "💵"
    AccountKind.MOBILE_MONEY -> "📱"
    AccountKind.SAVINGS -> "🐷"
}

/**
 * Maps every kind to its own label resource. The exhaustive when has no else branch, so adding a
 * kind forces a new entry.
 */
fun kindLabelRes(kind: AccountKind): Int = when (kind) {
    AccountKind.BANK -> R.string.account_kind_bank
    AccountKind.CARD -> R.string.account_kind_card
    AccountKind.PREPAID -> R.string.account_kind_prepaid
    AccountKind.CASH -> R.string.account_kind_cash
    AccountKind.MOBILE_MONEY -> R.string.account_kind_mobile
    AccountKind.SAVINGS -> R.string.account_kind_savings
}
