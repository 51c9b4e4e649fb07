/*
 * Draws a month's expected incomes on the hub and the dialogs that act on them. IncomesSection
 * reads its state from IncomesViewModel and hands the month to IncomesCard. The card lays out the
 * month title, the IncomeSummaryCard totals and one IncomeRow per item. Ticks and menu choices on
 * a row go back to the view model as callbacks. The state's receiveTarget and undoCandidate decide
 * whether the receipt sheet or the undo dialog is shown. The dialog that declares an income is
 * opened by a flag held inside IncomesSection. Each row's colours and labels are picked by
 * IncomeStatus.
 */
package app.dashboard

import android.content.Context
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
import androidx.compose.material3.Button
import androidx.compose.material3.Card
import androidx.compose.material3.Checkbox
import androidx.compose.material3.CheckboxDefaults
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.FilterChip
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.drawBehind
import androidx.compose.ui.geometry.CornerRadius
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.PathEffect
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import app.cycle.CycleCalendar
import app.entry.showDatePicker
import app.finance.Currency
import app.finance.IncomeDue
import app.finance.IncomeStatus
import app.finance.MoneyAccount
import app.finance.MonthIncomes
import app.util.formatCurrency
import app.util.formatDate
import app.util.formatMonthYear
import app.util.parseAmount
import com.talrara.gestionfinancesperso.R
import com.talrara.gestionfinancesperso.presentation.theme.AppColors
import java.math.BigDecimal
import java.math.BigInteger
import java.util.Locale

/**
 * Records one receipt. It keeps the typed amount, the receipt time and the chosen account as
 * remembered state. IncomeReceiveContent gets these together with the derived amount and its gap
 * to the plan.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun IncomeReceiveSheet(
    item: IncomeDue,
    currency: Currency,
    accounts: List<MoneyAccount>,
    onConfirm: (amountCents: Long, receivedAt: Long, accountId: Long?) -> Unit,
    onDismiss: () -> Unit,
) {
    // Skipping the partial state makes the sheet open fully on the first swipe instead of halfway.
    val sheetState = rememberModalBottomSheetState(skipPartiallyExpanded = true)
    // The date picker inside the content needs a Context, so it is read here in composition.
    val context = LocalContext.current
    val amountText = remember {
        // Converts cents to a decimal string. With 2 decimals, 123450 becomes 1234.50, then
        // "1234.5" after stripping zeros. toPlainString turns a stripped 100000 (1E+3) back into
        // "1000".
        val decimal = BigDecimal.valueOf(item.plannedMinor, currency.minorUnits)
        // A zero planned amount is swapped for an unscaled zero, so the field shows "0" and never
        // a scaled zero such as "0.00".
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
    val amountCents = if (item.amountVariable) {
        // Unparsable or empty input counts as 0. The gap passed below is then the negative of the
        // planned amount.
        parseAmount(currency.minorUnits, amountText.value) ?: 0L
    } else {
        // For a fixed income the amount is the plan, so the gap passed below is 0 and no gap line
        // appears.
        item.plannedMinor
    }
    // A swipe down or a tap outside calls onDismiss. Confirming happens through the button inside
    // the content.
    ModalBottomSheet(onDismissRequest = onDismiss, sheetState = sheetState) {
        // The fourth argument is the gap. With 2 minor units, a plan of 100000 and typed "1200",
        // the amount is 120000 and the gap is +20000.
        IncomeReceiveContent(
            item,
            currency,
            amountCents,
            amountCents - item.plannedMinor,
            context,
            accounts,
            onConfirm,
            amountText,
            receivedAt,
            accountId,
        )
    }
}

/**
 * One income line: a status-coloured frame, a checkbox that reports ticks to onChecked, the title
 * and a status line, the amount with an optional gap, and an overflow menu. incomes is read only
 * to tell whether the occurrence belongs to an earlier month.
 */
@Composable
fun IncomeRow(
    occ: IncomeDue,
    currency: Currency,
    incomes: MonthIncomes,
    onChecked: (IncomeDue, Boolean) -> Unit,
    onDismiss: (IncomeDue) -> Unit,
    onRestore: (IncomeDue) -> Unit,
) {
    // Uses the same 12dp radius as drawDashedOutline, so dashed outlines line up with the filled
    // backgrounds.
    val shape = RoundedCornerShape(12.dp)
    val base = Modifier.fillMaxWidth()
    val status = occ.status
    // The when must cover every IncomeStatus; a missing income is styled as a late one. A new status needs a style here and in the two whens
    // below.
    val rowModifier = when (status) {
        // The border and the translucent fill share one shape, so late and missing rows get both a
        // frame and a tint.
        IncomeStatus.LATE, IncomeStatus.MISSING -> base.border(1.5.dp, AppColors.negative, shape).background(AppColors.negative.copy(alpha = 0.08f), shape)
        // Expected rows get no fill. drawBehind paints the dashed outline under the row's content.
        IncomeStatus.EXPECTED -> base.drawBehind { drawDashedOutline(AppColors.Warning) }
        IncomeStatus.RECEIVED -> base.background(AppColors.positive.copy(alpha = 0.08f), shape)
        IncomeStatus.DISMISSED -> base.background(MaterialTheme.colorScheme.surfaceVariant.copy(alpha = 0.6f), shape)
    }
    // This colour tints the amount text and the unchecked checkbox box.
    val statusColor = when (status) {
        IncomeStatus.LATE, IncomeStatus.MISSING -> AppColors.negative
        IncomeStatus.EXPECTED -> AppColors.Warning
        IncomeStatus.RECEIVED -> AppColors.positive
        IncomeStatus.DISMISSED -> AppColors.Muted
    }
    // Each row holds its own menu-open flag.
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
            colors = CheckboxDefaults.colors(checkedColor = AppColors.positive, uncheckedColor = statusColor),
        )
        // The weight gives this column the leftover width, so the amount column and the menu
        // button stay at the end.
        Column(modifier = Modifier.weight(1f)) {
            Text(
                text = occ.title,
                fontWeight = FontWeight.Medium,
                textDecoration = if (status == IncomeStatus.DISMISSED) TextDecoration.LineThrough else null,
                style = MaterialTheme.typography.bodyMedium,
            )
            val dueDate = occ.dueEpochMs
            val statusText = when (status) {
                // Carried-over late items also show the month they came from.
                IncomeStatus.LATE, IncomeStatus.MISSING -> if (incomes.isBeforeMonth(occ)) {
                    // Month key is "year-month".
                    val parts = occ.periodYm.split("-").map { it.toInt() }
                    // parts[0] is the year and parts[1] the month given to formatMonthYear. A key
                    // with no "-" or a non-numeric part throws here.
                    stringResource(
                        R.string.incomes_late_since_month,
                        dueDate.formatDate(),
                        parts[0].formatMonthYear(parts[1]),
                    )
                } else {
                    // An occurrence from the shown month shows only its due date.
                    stringResource(R.string.incomes_late_since, dueDate.formatDate())
                }
                // Variable incomes use their own wording for the expected date.
                IncomeStatus.EXPECTED -> stringResource(
                    if (occ.amountVariable) R.string.incomes_expected_on_variable else R.string.incomes_expected_on,
                    dueDate.formatDate(),
                )
                // Falls back to the undated label when no receipt time was stored.
                IncomeStatus.RECEIVED -> occ.receivedAtEpochMs?.let { stringResource(R.string.incomes_received_on, it.formatDate()) }
                    ?: stringResource(R.string.incomes_received)
                IncomeStatus.DISMISSED -> stringResource(R.string.incomes_dismissed)
            }
            // Only late and missing rows get a red status line; every other status is muted.
            Text(
                text = statusText,
                color = if (status == IncomeStatus.LATE || status == IncomeStatus.MISSING) AppColors.negative else AppColors.Muted,
                style = MaterialTheme.typography.bodySmall,
            )
        }
        Column(horizontalAlignment = Alignment.End) {
            // The received amount wins when it is stored; otherwise the planned amount is shown.
            Text(
                text = (occ.receivedMinor ?: occ.plannedMinor).formatCurrency(currency),
                color = statusColor,
                fontWeight = FontWeight.Bold,
                style = MaterialTheme.typography.bodyMedium,
            )
            // The gap line appears only for received items whose amount differs from the plan.
            if (status == IncomeStatus.RECEIVED && occ.varianceMinor != 0L) {
                // Shows a negative gap in the error colour and a positive one in green, with the
                // sign from formatSignedAmount.
                Text(
                    text = stringResource(R.string.incomes_gap_vs_planned, formatSignedAmount(occ.varianceMinor, currency)),
                    color = if (occ.varianceMinor < 0L) MaterialTheme.colorScheme.error else AppColors.positive,
                    style = MaterialTheme.typography.labelSmall,
                )
            }
        }
        // The Box anchors the dropdown to the icon button.
        Box {
            IconButton(onClick = { menuExpanded.value = true }) {
                Icon(Icons.Default.MoreVert, contentDescription = null)
            }
            DropdownMenu(
                expanded = menuExpanded.value,
                onDismissRequest = { menuExpanded.value = false },
            ) {
                // menuExpanded is passed down so the menu item can close the menu before it runs
                // its action.
                IncomeRowMenu(occ, onDismiss, onRestore, onChecked, menuExpanded)
            }
        }
    }
}

/**
 * Month totals taken from MonthIncomes' sums. It shows the received amount in large type beside
 * the planned total, a progress bar of received against planned, the remaining and gap line, and a
 * red line for late amounts carried over.
 */
@Composable
fun IncomeSummaryCard(income: MonthIncomes, currency: Currency) {
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .background(MaterialTheme.colorScheme.surfaceVariant, RoundedCornerShape(14.dp))
            .padding(12.dp),
        verticalArrangement = Arrangement.spacedBy(6.dp),
    ) {
        // The weighted label pushes the planned total to the right edge.
        Row(verticalAlignment = Alignment.CenterVertically) {
            Text(
                text = stringResource(R.string.incomes_received_label).uppercase(Locale.ROOT),
                modifier = Modifier.weight(1f),
                color = AppColors.Muted,
                style = MaterialTheme.typography.labelSmall,
            )
            Text(
                text = stringResource(R.string.incomes_planned_of, income.sumCurrentItems().formatCurrency(currency)),
                color = AppColors.Muted,
                style = MaterialTheme.typography.labelSmall,
            )
        }
        Text(
            text = income.sumReceivedItems().formatCurrency(currency),
            color = AppColors.positive,
            fontWeight = FontWeight.Bold,
            style = MaterialTheme.typography.headlineSmall,
        )
        // Guards against dividing by zero when nothing is expected. Overshoot is capped: 1500
        // received of 1000 expected gives 1.5, shown as 1.0.
        val fraction = if (income.sumCurrentItems() > 0L)
            (income.sumReceivedItems().toFloat() / income.sumCurrentItems()).coerceIn(0f, 1f)
        else 0f
        // The lambda form of progress reads the fraction when the bar is drawn.
        LinearProgressIndicator(
            progress = { fraction },
            modifier = Modifier.fillMaxWidth(),
            color = AppColors.positive,
            trackColor = AppColors.Warning.copy(alpha = 0.25f),
        )
        // The parts are gathered in a list so they can be joined with a middle dot below.
        val details = buildList {
            // Remaining counts the planned amounts of expected and late items only. Received and
            // dismissed items are excluded.
            val remainingIn = income.items
                .filter { it.status == IncomeStatus.EXPECTED || it.status == IncomeStatus.LATE }
                .sumOf { it.plannedMinor }
            // MISSING items are not in the filter either. Example: expected 50000 plus late 30000
            // gives 80000 remaining.
            add(stringResource(R.string.incomes_remaining, remainingIn.formatCurrency(currency)))
            // A zero gap adds nothing, which leaves the details line with only the remaining
            // amount.
            if (income.sumItemAmounts() != 0L) {
                add(stringResource(R.string.incomes_gap, formatSignedAmount(income.sumItemAmounts(), currency)))
            }
        }
        // With no gap, only the remaining amount is shown and no separator appears.
        Text(
            text = details.joinToString(" \u00b7 "),
            color = AppColors.Muted,
            style = MaterialTheme.typography.bodySmall,
        )
        // The carried-over warning is hidden unless the late carried total is positive.
        if (income.sumPastItems() > 0L) {
            // The carried total is drawn in red and semi-bold so it stands out from the muted
            // details.
            Text(
                text = stringResource(R.string.incomes_late_carried, income.sumPastItems().formatCurrency(currency)),
                color = AppColors.negative,
                fontWeight = FontWeight.SemiBold,
                style = MaterialTheme.typography.bodySmall,
            )
        }
    }
}

/**
 * Asks before a receipt is removed. OK calls onConfirm; Cancel or a tap outside calls onDismiss.
 */
@Composable
fun IncomeConfirmDialog(
    occ: IncomeDue,
    currency: Currency,
    onConfirm: () -> Unit,
    onDismiss: () -> Unit,
) {
    // The buttons use the platform's own OK and Cancel strings, not the app's resources.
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

/**
 * Wraps the card body in a Card and passes the callbacks through.
 */
@Composable
fun IncomesCard(
    incomes: MonthIncomes,
    currency: Currency,
    onChecked: (IncomeDue, Boolean) -> Unit,
    onDismiss: (IncomeDue) -> Unit,
    onRestore: (IncomeDue) -> Unit,
    onAddExpected: () -> Unit,
) {
    Card {
        // The body takes onAddExpected before the row callbacks, so the arguments are reordered
        // here.
        IncomesCardContent(incomes, currency, onAddExpected, onChecked, onDismiss, onRestore)
    }
}

/**
 * The sign is always shown: "+" for zero and positive amounts, a true minus sign (U+2212) for
 * negative ones. -500 becomes "−" plus the formatted 500.
 */
fun formatSignedAmount(cents: Long, currency: Currency): String =
    (if (cents < 0) "−" else "+") + Math.abs(cents).formatCurrency(currency)


/** The card's body: the month, its summary, one row per income and the button that declares one. */
@Composable
private fun IncomesCardContent(
    incomes: MonthIncomes,
    currency: Currency,
    onAddExpected: () -> Unit,
    onChecked: (IncomeDue, Boolean) -> Unit,
    onDismiss: (IncomeDue) -> Unit,
    onRestore: (IncomeDue) -> Unit,
) {
    Column(Modifier.fillMaxWidth().padding(16.dp), verticalArrangement = Arrangement.spacedBy(8.dp)) {
        Text(incomes.year.formatMonthYear(incomes.month), fontWeight = FontWeight.SemiBold, style = MaterialTheme.typography.titleMedium)
        IncomeSummaryCard(incomes, currency)
        // Rows keep the order of incomes.items, and each one gets the whole MonthIncomes for its
        // month check.
        incomes.items.forEach { IncomeRow(it, currency, incomes, onChecked, onDismiss, onRestore) }
        TextButton(onClick = onAddExpected) { Text(stringResource(R.string.incomes_add_expected)) }
    }
}

/** A row's menu: an awaited income won't arrive, a masked one is restored, a received one unchecked. */
@Composable
private fun IncomeRowMenu(
    occ: IncomeDue,
    onDismiss: (IncomeDue) -> Unit,
    onRestore: (IncomeDue) -> Unit,
    onChecked: (IncomeDue, Boolean) -> Unit,
    menuExpanded: MutableState<Boolean>,
) {
    // Maps the status to a label and an action. The else branch covers EXPECTED, LATE and MISSING,
    // which all offer "won't arrive".
    val (label, action) = when (occ.status) {
        IncomeStatus.DISMISSED -> R.string.incomes_restore to { onRestore(occ) }
        IncomeStatus.RECEIVED -> R.string.incomes_uncheck to { onChecked(occ, false) }
        else -> R.string.incomes_wont_arrive to { onDismiss(occ) }
    }
    // The menu closes first, then the action runs.
    DropdownMenuItem(text = { Text(stringResource(label)) }, onClick = {
        menuExpanded.value = false
        action()
    })
}

/** The receipt's amount (typed only for a variable income), its gap to the plan, its day and account. */
@Composable
private fun IncomeReceiveContent(
    item: IncomeDue,
    currency: Currency,
    amountCents: Long,
    gapCents: Long,
    context: Context,
    accounts: List<MoneyAccount>,
    onConfirm: (amountCents: Long, receivedAt: Long, accountId: Long?) -> Unit,
    amountText: MutableState<String>,
    receivedAt: MutableState<Long>,
    accountId: MutableState<Long?>,
) {
    Column(Modifier.fillMaxWidth().padding(16.dp), verticalArrangement = Arrangement.spacedBy(8.dp)) {
        Text(item.title, fontWeight = FontWeight.SemiBold, style = MaterialTheme.typography.titleMedium)
        // Only a variable income gets an editable amount; a fixed one shows its planned amount as
        // plain text.
        if (item.amountVariable) {
            OutlinedTextField(
                amountText.value, { amountText.value = it }, Modifier.fillMaxWidth(),
                label = { Text(stringResource(R.string.income_receive_amount, currency.isoCode)) }, singleLine = true,
            )
        } else {
            Text(amountCents.formatCurrency(currency), fontWeight = FontWeight.Bold)
        }
        // The gap line is shown only while the amount differs from the plan.
        if (gapCents != 0L) {
            Text(stringResource(R.string.incomes_gap_vs_planned, formatSignedAmount(gapCents, currency)), color = AppColors.Muted)
        }
        // The picker opens on the current receipt time and writes the chosen time back into
        // receivedAt.
        TextButton(onClick = { showDatePicker(context, receivedAt.value) { receivedAt.value = it } }) {
            Text(receivedAt.value.formatDate())
        }
        // Account chips appear only when there is a choice. With one account, or none, the default
        // picked in the sheet stays.
        if (accounts.size > 1) {
            Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                accounts.forEach { a ->
                    FilterChip(accountId.value == a.id, { accountId.value = a.id }, label = { Text(a.name) })
                }
            }
        }
        // The button is disabled while the amount is 0 or negative. An unparsable entry counts as
        // 0, so it cannot be confirmed.
        Button(
            onClick = { onConfirm(amountCents, receivedAt.value, accountId.value) },
            enabled = amountCents > 0L,
            modifier = Modifier.fillMaxWidth(),
        ) { Text(stringResource(R.string.income_receive_confirm)) }
    }
}

/** What unchecking removes: the amount received and the income it was recorded for. */
@Composable
private fun IncomeConfirmText(occ: IncomeDue, currency: Currency) {
    // Names the received amount if one is stored, otherwise the planned amount, together with the
    // income's title.
    Text(stringResource(R.string.income_undo_body, (occ.receivedMinor ?: occ.plannedMinor).formatCurrency(currency), occ.title))
}

/** An awaited income's outline: dashed, in [color]. */
private fun DrawScope.drawDashedOutline(color: Color) {
    // The dash pattern is 8 px drawn, then 6 px skipped, in pixels. The stroke width is converted
    // from dp.
    drawRoundRect(
        color = color,
        cornerRadius = CornerRadius(12.dp.toPx()),
        style = Stroke(width = 1.5.dp.toPx(), pathEffect = PathEffect.dashPathEffect(floatArrayOf(8f, 6f))),
    )
}

/** Declares a one-off expected income: its title, amount, due day and whether the amount may vary. */
@Composable
fun ExpectedIncomeDialog(
    currency: Currency,
    defaultDue: Long,
    onSave: (title: String, amountMinor: Long, dueEpochMs: Long, amountVariable: Boolean) -> Unit,
    onDismiss: () -> Unit,
) {
    // The date picker needs a Context, so it is read here during composition.
    val context = LocalContext.current
    val title = remember { mutableStateOf("") }
    val amountText = remember { mutableStateOf("") }
    val due = remember { mutableStateOf(defaultDue) }
    val variable = remember { mutableStateOf(false) }
    // Parsed again on every recomposition. It is null while the text is not a valid amount.
    val amount = parseAmount(currency.minorUnits, amountText.value)
    // Save stays disabled until the title is not blank and the amount parses to a positive value.
    AlertDialog(
        onDismissRequest = onDismiss,
        confirmButton = {
            TextButton(
                enabled = title.value.isNotBlank() && amount != null && amount > 0L,
                onClick = { onSave(title.value, amount ?: 0L, due.value, variable.value) },
            ) { Text(stringResource(R.string.common_save)) }
        },
        dismissButton = { TextButton(onClick = onDismiss) { Text(stringResource(R.string.common_cancel)) } },
        title = { Text(stringResource(R.string.incomes_add_expected)) },
        text = {
            Column(verticalArrangement = Arrangement.spacedBy(8.dp)) {
                OutlinedTextField(title.value, { title.value = it }, label = { Text(stringResource(R.string.labels_title)) }, singleLine = true)
                OutlinedTextField(amountText.value, { amountText.value = it }, label = { Text(stringResource(R.string.charges_amount)) }, singleLine = true)
                // The picker opens on the current due date and writes the chosen date back.
                TextButton(onClick = { showDatePicker(context, due.value) { due.value = it } }) { Text(due.value.formatDate()) }
                Row(verticalAlignment = Alignment.CenterVertically) {
                    // Sets whether the declared amount may vary when the income is received.
                    Checkbox(variable.value, { variable.value = it })
                    Text(stringResource(R.string.incomes_expected_variable))
                }
            }
        },
    )
}

/** The hub's INCOME section: the month's expected incomes, with their receipt, undo and declare dialogs. */
@Composable
fun IncomesSection(year: Int, month: Int, currency: Currency, viewModel: IncomesViewModel = hiltViewModel()) {
    // The effect runs again when the year, month or currency code changes. Calling show then sets
    // the view model's period.
    LaunchedEffect(year, month, currency.isoCode) { viewModel.show(year, month, currency.isoCode) }
    val state = viewModel.state.collectAsStateWithLifecycle().value
    // Nothing is drawn until the state and its month exist.
    val incomes = state?.month ?: return
    val adding = remember { mutableStateOf(false) }
    // The trailing lambda is onAddExpected; it only opens the declare dialog.
    IncomesCard(incomes, currency, viewModel::onChecked, viewModel::dismiss, viewModel::restore) { adding.value = true }
    // The sheet is shown only while the state holds a receive target. Confirming or dismissing it
    // clears that target.
    state.receiveTarget?.let { IncomeReceiveSheet(it, currency, state.accounts, viewModel::confirmReceive, viewModel::dismissReceive) }
    // The undo dialog is shown only while the state holds an undo candidate.
    state.undoCandidate?.let { IncomeConfirmDialog(it, currency, viewModel::confirmUndo, viewModel::dismissUndo) }
    if (adding.value) {
        // The default due date is now, clamped between start and end - 1. An earlier month
        // therefore defaults to end - 1, and a later month to start.
        val (start, end) = CycleCalendar.bounds(year, month)
        ExpectedIncomeDialog(currency, System.currentTimeMillis().coerceIn(start, end - 1), { title, amount, due, variable ->
            adding.value = false
            viewModel.addExpected(title, amount, due, variable)
        }) { adding.value = false }
    }
}
