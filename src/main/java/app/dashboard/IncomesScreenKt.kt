package app.dashboard

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.MoreVert
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.Checkbox
import androidx.compose.material3.CheckboxDefaults
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.FilterChip
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.SingleChoiceSegmentedButtonRow
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.mutableLongStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.drawBehind
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.unit.dp
import app.finance.CatalogSyncPlan
import app.finance.Category
import app.finance.Currency
import app.finance.IncomeStatus
import app.finance.LedgerScope
import app.finance.MoneyAccount
import app.finance.MonthIncomes
import app.finance.MonthObligation
import app.finance.Occurrence
import app.finance.TransactionType
import app.finance.WindfallAdvice
import app.navigation.rememberOpenAccounts
import app.theme.Danger
import app.theme.Highlight
import app.theme.Muted
import app.theme.Pending
import app.theme.Positive
import app.util.formatCurrency
import app.util.formatDate
import app.util.formatMonth
import app.util.parseAmountCents
import com.talrara.gestionfinancesperso.R
import java.math.BigDecimal
import java.math.BigInteger
import java.util.Locale

@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun PlanPromptDialog(
    plan: CatalogSyncPlan,
    isAdmin: Boolean,
    onApply: () -> Unit,
    onLater: () -> Unit,
) {
    val lang = Locale.getDefault().language
    ModalBottomSheet(
        onDismissRequest = onLater,
        sheetState = rememberModalBottomSheetState(skipPartiallyExpanded = true),
    ) {
        PlanPromptContent(plan, isAdmin, onApply, onLater, lang)
    }
}

@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun SwipeableTabs(
    firstTitle: Int,
    secondTitle: Int,
    first: @Composable () -> Unit,
    second: @Composable () -> Unit,
) {
    // The selected tab survives rotation and process death. The drag total uses plain remember, so
    // it restarts at zero after a configuration change.
    val selectedTab = rememberSaveable { mutableStateOf(0) }
    val dragTotal = remember { mutableFloatStateOf(0f) }
    Column(
        modifier = Modifier.pointerInput(Unit) { detectTabSwipe(dragTotal, selectedTab) },
        verticalArrangement = Arrangement.spacedBy(8.dp),
    ) {
        SingleChoiceSegmentedButtonRow(modifier = Modifier.fillMaxWidth(), space = 0.dp) {
            SwipeTabButtons(firstTitle, secondTitle, selectedTab)
        }
        // Only the selected tab is composed. Any state the other tab keeps with remember is lost
        // when it leaves the screen.
        if (selectedTab.value == 0) {
            first()
        } else {
            second()
        }
    }
}

@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun IncomeReceiveSheet(
    item: Occurrence,
    currency: Currency,
    accounts: List<MoneyAccount>,
    onConfirm: (amountCents: Long, receivedAt: Long, accountId: Long?) -> Unit,
    onDismiss: () -> Unit,
) {
    val sheetState = rememberModalBottomSheetState(skipPartiallyExpanded = true)
    val context = LocalContext.current
    val amountText = remember {
        // Converts cents to a decimal string. With 2 decimals, 123450 becomes 1234.50, then
        // "1234.5" after stripping zeros. toPlainString turns a stripped 100000 (1E+3) back into
        // "1000".
        val decimal = BigDecimal.valueOf(item.amountCents, currency.decimals)
        mutableStateOf(
            (if (decimal.signum() == 0) BigDecimal(BigInteger.ZERO, 0) else decimal.stripTrailingZeros())
                .toPlainString()
        )
    }
    // The default receipt time is taken once, when the sheet is first composed, not when it is
    // confirmed.
    val receivedAt = remember { mutableStateOf(System.currentTimeMillis()) }
    // Prefers the occurrence's own account, then the first account. It is null when the list is
    // empty.
    val accountId = remember { mutableStateOf(item.accountId ?: accounts.firstOrNull()?.id) }
    // Variable incomes take the typed amount, fixed ones keep the planned amount.
    val amountCents = if (item.isVariable) {
        // Unparsable or empty input counts as 0. The gap passed below is then the negative of the
        // planned amount.
        parseAmountCents(currency.decimals, amountText.value) ?: 0L
    } else {
        item.amountCents
    }
    ModalBottomSheet(onDismissRequest = onDismiss, sheetState = sheetState) {
        IncomeReceiveContent(
            item,
            currency,
            amountCents,
            amountCents - item.amountCents,
            context,
            accounts,
            onConfirm,
            amountText,
            receivedAt,
            accountId,
        )
    }
}

@Composable
fun IncomeRow(
    occ: Occurrence,
    currency: Currency,
    incomes: MonthIncomes,
    onChecked: (Occurrence, Boolean) -> Unit,
    onDismiss: (Occurrence) -> Unit,
    onRestore: (Occurrence) -> Unit,
) {
    val shape = RoundedCornerShape(12.dp)
    val base = Modifier.fillMaxWidth()
    val status = occ.status
    // The when must cover every IncomeStatus. A new status needs a style here and in the two whens
    // below.
    val rowModifier = when (status) {
        IncomeStatus.LATE -> base.border(1.5.dp, Danger, shape).background(Danger.copy(alpha = 0.08f), shape)
        IncomeStatus.EXPECTED -> base.drawBehind { drawDashedOutline(Pending) }
        IncomeStatus.RECEIVED -> base.background(Positive.copy(alpha = 0.08f), shape)
        IncomeStatus.DISMISSED -> base.background(MaterialTheme.colorScheme.surfaceVariant.copy(alpha = 0.6f), shape)
    }
    val statusColor = when (status) {
        IncomeStatus.LATE -> Danger
        IncomeStatus.EXPECTED -> Pending
        IncomeStatus.RECEIVED -> Positive
        IncomeStatus.DISMISSED -> Muted
    }
    val menuExpanded = remember { mutableStateOf(false) }
    Row(
        modifier = rowModifier.padding(start = 4.dp, top = 2.dp, end = 0.dp, bottom = 2.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // Only received occurrences show as checked. Dismissed ones cannot be toggled and must be
        // restored through the menu.
        Checkbox(
            checked = status == IncomeStatus.RECEIVED,
            onCheckedChange = { checked -> onChecked(occ, checked) },
            enabled = status != IncomeStatus.DISMISSED,
            colors = CheckboxDefaults.colors(checkedColor = Positive, uncheckedColor = statusColor),
        )
        Column(modifier = Modifier.weight(1f)) {
            Text(
                text = occ.name,
                fontWeight = FontWeight.Medium,
                textDecoration = if (status == IncomeStatus.DISMISSED) TextDecoration.LineThrough else null,
                style = MaterialTheme.typography.bodyMedium,
            )
            val dueDate = occ.dueDate
            val statusText = when (status) {
                // Carried-over late items also show the month they came from.
                IncomeStatus.LATE -> if (incomes.isCarriedOver(occ)) {
                    // Month key is "year-month".
                    val parts = occ.monthKey.split("-").map { it.toInt() }
                    stringResource(
                        R.string.incomes_late_since_month,
                        formatDate(dueDate),
                        formatMonth(parts[0], parts[1]),
                    )
                } else {
                    stringResource(R.string.incomes_late_since, formatDate(dueDate))
                }
                IncomeStatus.EXPECTED -> stringResource(
                    if (occ.isVariable) R.string.incomes_expected_on_variable else R.string.incomes_expected_on,
                    formatDate(dueDate),
                )
                // Falls back to the undated label when no receipt time was stored.
                IncomeStatus.RECEIVED -> occ.receivedAt?.let { stringResource(R.string.incomes_received_on, formatDate(it)) }
                    ?: stringResource(R.string.incomes_received)
                IncomeStatus.DISMISSED -> stringResource(R.string.incomes_dismissed)
            }
            Text(
                text = statusText,
                color = if (status == IncomeStatus.LATE) Danger else Muted,
                style = MaterialTheme.typography.bodySmall,
            )
        }
        Column(horizontalAlignment = Alignment.End) {
            Text(
                text = formatCurrency(occ.receivedAmountCents ?: occ.amountCents, currency),
                color = statusColor,
                fontWeight = FontWeight.Bold,
                style = MaterialTheme.typography.bodyMedium,
            )
            // The gap line appears only for received items whose amount differs from the plan.
            if (status == IncomeStatus.RECEIVED && occ.gapCents() != 0L) {
                Text(
                    text = stringResource(R.string.incomes_gap_vs_planned, formatSignedAmount(occ.gapCents(), currency)),
                    color = if (occ.gapCents() < 0L) MaterialTheme.colorScheme.error else Positive,
                    style = MaterialTheme.typography.labelSmall,
                )
            }
        }
        Box {
            IconButton(onClick = { menuExpanded.value = true }) {
                Icon(Icons.Default.MoreVert, contentDescription = null)
            }
            DropdownMenu(
                expanded = menuExpanded.value,
                onDismissRequest = { menuExpanded.value = false },
            ) {
                IncomeRowMenu(occ, onDismiss, onRestore, onChecked, menuExpanded)
            }
        }
    }
}

@Composable
fun IncomeSummaryCard(income: MonthIncomes, currency: Currency) {
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .background(MaterialTheme.colorScheme.surfaceVariant, RoundedCornerShape(14.dp))
            .padding(12.dp),
        verticalArrangement = Arrangement.spacedBy(6.dp),
    ) {
        Row(verticalAlignment = Alignment.CenterVertically) {
            Text(
                text = stringResource(R.string.incomes_received_label).uppercase(Locale.ROOT),
                modifier = Modifier.weight(1f),
                color = Muted,
                style = MaterialTheme.typography.labelSmall,
            )
            Text(
                text = stringResource(R.string.incomes_planned_of, formatCurrency(income.expectedCents(), currency)),
                color = Muted,
                style = MaterialTheme.typography.labelSmall,
            )
        }
        Text(
            text = formatCurrency(income.receivedCents(), currency),
            color = Positive,
            fontWeight = FontWeight.Bold,
            style = MaterialTheme.typography.headlineSmall,
        )
        // Guards against dividing by zero when nothing is expected. Overshoot is capped: 1500
        // received of 1000 expected gives 1.5, shown as 1.0.
        val fraction = if (income.expectedCents() > 0L)
            (income.receivedCents().toFloat() / income.expectedCents()).coerceIn(0f, 1f)
        else 0f
        LinearProgressIndicator(
            progress = { fraction },
            modifier = Modifier.fillMaxWidth(),
            color = Positive,
            trackColor = Pending.copy(alpha = 0.25f),
        )
        val details = buildList {
            // Remaining counts the planned amounts of expected and late items only. Received and
            // dismissed items are excluded.
            val remainingIn = income.occurrences
                .filter { it.status == IncomeStatus.EXPECTED || it.status == IncomeStatus.LATE }
                .sumOf { it.amountCents }
            add(stringResource(R.string.incomes_remaining, formatCurrency(remainingIn, currency)))
            if (income.gapCents() != 0L) {
                add(stringResource(R.string.incomes_gap, formatSignedAmount(income.gapCents(), currency)))
            }
        }
        // With no gap, only the remaining amount is shown and no separator appears.
        Text(
            text = details.joinToString(" \u00b7 "),
            color = Muted,
            style = MaterialTheme.typography.bodySmall,
        )
        // The carried-over warning is hidden unless the late carried total is positive.
        if (income.lateCarriedCents() > 0L) {
            Text(
                text = stringResource(R.string.incomes_late_carried, formatCurrency(income.lateCarriedCents(), currency)),
                color = Danger,
                fontWeight = FontWeight.SemiBold,
                style = MaterialTheme.typography.bodySmall,
            )
        }
    }
}

@Composable
fun IncomeConfirmDialog(
    occ: Occurrence,
    currency: Currency,
    onConfirm: () -> Unit,
    onDismiss: () -> Unit,
) {
    AlertDialog(
        onDismissRequest = onDismiss,
        confirmButton = {
            TextButton(onClick = onConfirm) { Text(stringResource(android.R.string.ok)) }
        },
        dismissButton = {
            TextButton(onClick = onDismiss) { Text(stringResource(android.R.string.cancel)) }
        },
        title = { Text(stringResource(R.string.incomes_confirm_title)) },
        text = { IncomeConfirmText(occ, currency) },
    )
}

@Composable
fun IncomesCard(
    incomes: MonthIncomes,
    currency: Currency,
    onChecked: (Occurrence, Boolean) -> Unit,
    onDismiss: (Occurrence) -> Unit,
    onRestore: (Occurrence) -> Unit,
    onAddExpected: () -> Unit,
) {
    Card {
        IncomesCardContent(incomes, currency, onAddExpected, onChecked, onDismiss, onRestore)
    }
}

@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun ExpenseEditSheet(
    item: MonthObligation,
    categories: List<Category>,
    currencyCode: String,
    onConfirm: (amountCents: Long) -> Unit,
    onDismiss: () -> Unit,
) {
    val sheetState = rememberModalBottomSheetState(skipPartiallyExpanded = true)
    val expenseCats: List<Category> = categories.filter { it.type == TransactionType.EXPENSE }
    // An item counts as linked only when it has both a transaction id and a category id.
    val isLinked = item.transactionId != null && item.categoryId != null
    // The field starts as the cents count itself. 1250 is shown as "1250", not as a decimal
    // amount.
    val amountText = remember { mutableStateOf(item.amountCents.toString()) }
    val categoryId = remember {
        // A linked item keeps its category; a category item uses its own id; otherwise the
        // item's category if it is still an expense category, else the first expense category.
        val initial = when {
            isLinked -> item.categoryId
            // A non-numeric id gives null here, which falls through to the first expense category
            // below.
            item.kind == "category" -> item.id.toLongOrNull()
            else -> item.categoryId?.takeIf { id -> expenseCats.any { it.id == id } }
                ?: expenseCats.firstOrNull()?.id
        }
        // 0 is used only when there are no expense categories at all.
        mutableStateOf(initial ?: expenseCats.firstOrNull()?.id ?: 0L)
    }
    // The scope always starts as household, whatever the item's own owner.
    val scope = remember { mutableStateOf(LedgerScope.HOUSEHOLD) }
    val date = remember { mutableStateOf(System.currentTimeMillis()) }
    val title = remember { mutableStateOf(item.title) }
    val context = LocalContext.current
    ModalBottomSheet(onDismissRequest = onDismiss, sheetState = sheetState) {
        ExpenseEditContent(
            isLinked,
            expenseCats,
            context,
            onConfirm,
            item,
            amountText,
            currencyCode,
            title,
            categoryId,
            scope,
            date,
        )
    }
}

@Composable
fun OwnerSelector(
    current: LedgerScope,
    onSelect: (LedgerScope) -> Unit,
) {
    Row(
        horizontalArrangement = Arrangement.spacedBy(8.dp),
        verticalAlignment = Alignment.Top,
    ) {
        FilterChip(
            selected = current == LedgerScope.HOUSEHOLD,
            onClick = { onSelect(LedgerScope.HOUSEHOLD) },
            label = { Text(stringResource(R.string.owner_household)) },
        )
        FilterChip(
            selected = current == LedgerScope.BUSINESS,
            onClick = { onSelect(LedgerScope.BUSINESS) },
            label = { Text(stringResource(R.string.owner_business)) },
        )
    }
}

@Composable
fun SectionHeader(title: String, content: @Composable () -> Unit) {
    Card(
        shape = RoundedCornerShape(16.dp),
        colors = CardDefaults.cardColors(containerColor = MaterialTheme.colorScheme.surface),
    ) {
        SectionCardContent(title, content)
    }
}

@Composable
fun WindfallAccountPrompt(
    advice: WindfallAdvice,
    currency: Currency,
    prompt: Int,
    onAccept: (optionId: Long, accountName: String, note: String) -> Unit,
    onLater: () -> Unit,
    onDismiss: () -> Unit,
) {
    // Keyed on the windfall id, so a different windfall resets the choice to its advised default.
    val selectedOptionId = rememberSaveable(advice.windfall.id) { mutableLongStateOf(advice.defaultOptionId) }
    // Selected option, else the advised default, else the first one; nothing to show without options.
    val option = advice.options.firstOrNull { it.id == selectedOptionId.longValue }
        ?: advice.options.firstOrNull { it.id == advice.defaultOptionId }
        ?: advice.options.firstOrNull()
        ?: return
    val openAccounts = rememberOpenAccounts()
    // Strings are resolved during composition because stringResource cannot be called from the
    // accept callback.
    val accountName = stringResource(R.string.windfall_account_name)
    val transferNote = stringResource(R.string.windfall_transfer_note, advice.account.name)
    Card(
        shape = RoundedCornerShape(20.dp),
        colors = CardDefaults.cardColors(containerColor = Highlight),
    ) {
        WindfallPromptContent(
            advice,
            currency,
            option,
            onAccept,
            accountName,
            transferNote,
            prompt,
            selectedOptionId,
            openAccounts,
            onLater,
            onDismiss,
        )
    }
}

/**
 * The sign is always shown: "+" for zero and positive amounts, a true minus sign (U+2212) for
 * negative ones. -500 becomes "−" plus the formatted 500.
 */
fun formatSignedAmount(cents: Long, currency: Currency): String =
    (if (cents < 0) "−" else "+") + formatCurrency(Math.abs(cents), currency)
