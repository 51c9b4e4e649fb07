/*
 * Compose UI for a budget forecast: ForecastScreen collects the view model's state and hands it,
 * with the model's setters, to ForecastContent, which lists a horizon header, sort and filter
 * chips, budget lines and transactions. Tapping a budget line or the edit action stores that
 * line's id in saveable local state, which opens BudgetLineDialog; saving sends the id, label and
 * a yearly amount back through onSaveLine and clears the id. Amounts travel as Long values, shown
 * through formatMoney, and for editing turned into text by formatMinorUnits and back by
 * parseMinorUnits. The card, row and label composables below are shared building blocks for these
 * lists.
 */
package app.envelope

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material.icons.automirrored.filled.KeyboardArrowLeft
import androidx.compose.material.icons.automirrored.filled.KeyboardArrowRight
import androidx.compose.material.icons.filled.Edit
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.FilterChip
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Scaffold
import androidx.compose.material3.SegmentedButton
import androidx.compose.material3.SegmentedButtonDefaults
import androidx.compose.material3.SingleChoiceSegmentedButtonRow
import androidx.compose.material3.Switch
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.talrara.gestionfinancesperso.R
import app.entry.EnvelopeFilter
import app.entry.EnvelopeSort
import app.util.categoryLabel
import app.util.formatDate
import app.util.formatMoney
import app.util.monthLabel
import app.util.parseMinorUnits
import app.budget.BudgetHorizon
import app.finance.CurrencyInfo
import app.finance.EnvelopeAnalysis
import app.finance.TransactionRow
import com.talrara.gestionfinancesperso.presentation.theme.AppColors
import app.dashboard.ui.BudgetColors
import java.math.BigDecimal
import java.math.BigInteger
import java.util.Locale

/**
 * Edits one budget line whose amount is a yearly value; when monthly is true the field starts with
 * a twelfth of it and the switch multiplies the typed value by 12 before saving. For example, a
 * yearly 120000 with 2 decimals opens as "100". Integer division drops any remainder of the
 * twelfth. onSave receives the label and the yearly amount, and dismissing never saves.
 */
@Composable
fun BudgetLineDialog(
    label: String,
    amount: Long,
    currency: CurrencyInfo,
    monthly: Boolean,
    onSave: (String, Long) -> Unit,
    onDismiss: () -> Unit,
) {
    // rememberSaveable takes these initial values only on first composition and restores them
    // after recreation, so later changes to the label, amount or monthly parameters do not reset
    // fields the user is editing.
    val labelState = rememberSaveable { mutableStateOf(label) }
    // The switch starts from monthly but is independent afterwards; toggling it does not rewrite
    // the amount text, so the same typed number is reread as a monthly or a yearly value.
    val perMonth = rememberSaveable { mutableStateOf(monthly) }
    val amountText = rememberSaveable {
        mutableStateOf(formatMinorUnits(currency.decimals, if (monthly) amount / 12 else amount))
    }
    // A blank amount counts as zero, any other unparsable text as invalid
    val parsed = parseMinorUnits(currency.decimals, amountText.value)
        ?: if (amountText.value.isBlank()) 0L else null
    // Lines are stored per year, so a monthly amount is scaled up
    val yearly = parsed?.let { if (perMonth.value) it * 12 else it }
    // The confirm button is enabled only while the amount parses, and its click checks again, so
    // onSave is never called with a null amount.
    AlertDialog(
        onDismissRequest = onDismiss,
        confirmButton = {
            TextButton(
                onClick = { if (yearly != null) onSave(labelState.value, yearly) },
                enabled = yearly != null,
            ) { Text("Enregistrer") }
        },
        dismissButton = {
            TextButton(onClick = onDismiss) { Text("Annuler") }
        },
        title = { Text("Ligne budgétaire") },
        text = {
            Column(verticalArrangement = Arrangement.spacedBy(8.dp)) {
                OutlinedTextField(
                    labelState.value,
                    { labelState.value = it },
                    label = { Text("Libellé") },
                    modifier = Modifier.fillMaxWidth(),
                    singleLine = true,
                )
                // The field is marked as an error only for non-blank text that does not parse;
                // blank text counts as zero and stays valid.
                OutlinedTextField(
                    amountText.value,
                    { amountText.value = it },
                    label = { Text("Montant") },
                    isError = parsed == null,
                    modifier = Modifier.fillMaxWidth(),
                    singleLine = true,
                )
                Row(verticalAlignment = Alignment.CenterVertically) {
                    Switch(perMonth.value, { perMonth.value = it })
                    Text("Par mois")
                }
                // Live preview of what will be stored: with the switch on, typing "10" is saved
                // and shown as twelve times the parsed value, not the typed monthly figure.
                if (yearly != null) {
                    Text(formatMoney(yearly, currency))
                }
            }
        },
    )
}

/**
 * Entry point that wires the Hilt view model into the stateless content, collecting its state with
 * lifecycle awareness and passing the model's methods in the parameter order ForecastContent
 * expects.
 */
@Composable
fun ForecastScreen(
    onBack: () -> Unit,
    onEditTransaction: (Long) -> Unit,
    viewModel: ForecastModelView = hiltViewModel(),
) {
    val state by viewModel.state.collectAsStateWithLifecycle()
    ForecastContent(
        state, onBack, onEditTransaction, viewModel::setHorizon, viewModel::shiftMonth,
        viewModel::setSort, viewModel::setFilter, viewModel::saveLine,
    )
}

/**
 * Stateless screen body: it reads only the given state and reports every change through callbacks,
 * apart from which budget line is open for editing, which it keeps itself.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun ForecastContent(
    state: ForecastModelState,
    onBack: () -> Unit,
    onEditTransaction: (Long) -> Unit,
    onHorizon: (BudgetHorizon) -> Unit,
    onShiftMonth: (Int) -> Unit,
    onSort: (EnvelopeSort) -> Unit,
    onFilter: (EnvelopeFilter) -> Unit,
    onSaveLine: (Long, String, Long) -> Unit,
) {
    // Id of the budget line shown in the edit dialog, null while the dialog is closed
    val editingLineId = rememberSaveable { mutableStateOf<Long?>(null) }
    // Copied to a local val so the null check smart-casts it for the lookup below.
    val lineId = editingLineId.value
    if (lineId != null) {
        // The line is looked up in the same list the screen renders, primary line first; if no
        // line has that id, or no currency is known yet, no dialog is drawn even though the id
        // stays set.
        val line = (listOfNotNull(state.primaryLine) + state.lines).firstOrNull { it.id == lineId }
        val currency = state.currency
        if (line != null && currency != null) {
            // The dialog opens in monthly mode whenever the screen is showing the month horizon;
            // saving reports the edit first and then closes the dialog by clearing the id.
            BudgetLineDialog(
                label = line.label,
                amount = line.amount,
                currency = currency,
                monthly = state.horizon == BudgetHorizon.MONTH,
                onSave = { label, amount ->
                    onSaveLine(line.id, label, amount)
                    editingLineId.value = null
                },
                onDismiss = { editingLineId.value = null },
            )
        }
    }
    Scaffold(
        topBar = {
            TopAppBar(
                title = { Text("Prévisions") },
                navigationIcon = {
                    IconButton(onClick = onBack) {
                        Icon(Icons.AutoMirrored.Filled.ArrowBack, contentDescription = null)
                    }
                },
                actions = {
                    val primaryLine = state.primaryLine
                    if (primaryLine != null) {
                        // The edit action appears only when a primary line exists and opens the
                        // same dialog as tapping that line in the list.
                        IconButton(onClick = { editingLineId.value = primaryLine.id }) {
                            Icon(Icons.Filled.Edit, contentDescription = null)
                        }
                    }
                },
            )
        },
    ) { padding ->
        LazyColumn(
            modifier = Modifier.fillMaxSize().padding(padding),
            contentPadding = PaddingValues(16.dp),
            verticalArrangement = Arrangement.spacedBy(12.dp),
        ) {
            // The header holds the month or year toggle and, in month mode, the month navigation.
            item { HorizonHeader(state, onHorizon, onShiftMonth) }
            item {
                Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                    // One chip per enum entry, labelled with the entry's name and selected when it
                    // equals the current sort; the filter row below follows the same pattern.
                    EnvelopeSort.entries.forEach { sort ->
                        FilterChip(state.sort == sort, { onSort(sort) }, { Text(sort.name) })
                    }
                }
            }
            item {
                Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                    EnvelopeFilter.entries.forEach { filter ->
                        FilterChip(state.filter == filter, { onFilter(filter) }, { Text(filter.name) })
                    }
                }
            }
            val currency = state.currency
            // Budget lines and transactions need a currency to be formatted, so while it is null
            // only the header and chip rows are shown.
            if (currency != null) {
                // The primary line is listed before the other lines, matching the order used for
                // the dialog lookup; tapping any row opens the editor for it.
                items(listOfNotNull(state.primaryLine) + state.lines) { line ->
                    Row(
                        modifier = Modifier
                            .fillMaxWidth()
                            .clickable { editingLineId.value = line.id }
                            .padding(vertical = 8.dp),
                    ) {
                        LabeledAmount(line.label, formatMoney(line.amount, currency), AppColors.TextStrong)
                    }
                }
                // Tapping a transaction passes its id upward rather than editing it on this
                // screen.
                items(state.transactions) { row ->
                    TransactionRowItem(row) { onEditTransaction(row.transaction.id) }
                }
            }
        }
    }
}

/**
 * One tappable transaction row with a title and a muted date and category line on the left and the
 * amount on the right.
 */
@Composable
fun TransactionRowItem(row: TransactionRow, onClick: () -> Unit) {
    val context = LocalContext.current
    Row(
        modifier = Modifier.fillMaxWidth().clickable(onClick = onClick).padding(vertical = 10.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        val transaction = row.transaction
        val category = row.category
        // weight(1f) lets the text column take the remaining width so the amount stays visible at
        // the end of the row.
        Column(modifier = Modifier.weight(1f)) {
            // A missing or blank note falls back to the category name
            val title = transaction.note?.takeIf { !it.isBlank() } ?: categoryLabel(context, category)
            Text(
                title,
                maxLines = 2,
                overflow = TextOverflow.Ellipsis,
                style = MaterialTheme.typography.bodyMedium,
            )
            // The middle-dot character separates the formatted date from the category label.
            Text(
                "${formatDate(transaction.date)} \u00b7 ${categoryLabel(context, category)}",
                color = AppColors.TextMuted,
                style = MaterialTheme.typography.labelSmall,
            )
        }
        // The amount is formatted with the row's own currency.
        Text(
            formatMoney(transaction.amount, row.currency),
            color = AppColors.TextStrong,
            fontWeight = FontWeight.SemiBold,
        )
    }
}

/**
 * Card comparing spending to budget for one envelope; the percentage given to
 * BudgetColors.progressColor is spent × 100 / budget, and is 0.0 when the budget is zero or
 * negative to avoid dividing by zero. For example, spent 150 against budget 100 gives 150.0.
 */
@Composable
fun EnvelopeCard(analysis: EnvelopeAnalysis, currency: CurrencyInfo, horizon: BudgetHorizon, onClick: () -> Unit) {
    val progressColor = BudgetColors.progressColor(
        if (analysis.budget <= 0L) 0.0 else analysis.spent * 100.0 / analysis.budget,
    )
    Card(
        onClick = onClick,
        shape = RoundedCornerShape(20.dp),
        colors = CardDefaults.cardColors(containerColor = AppColors.CardSurface),
    ) {
        Column(modifier = Modifier.padding(16.dp), verticalArrangement = Arrangement.spacedBy(8.dp)) {
            Row(modifier = Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.SpaceBetween) {
                LabeledAmount(
                    if (horizon == BudgetHorizon.MONTH) "Budget du mois" else "Budget de l'année",
                    formatMoney(analysis.budget, currency),
                    AppColors.TextStrong,
                )
                LabeledAmount("Dépensé", formatMoney(analysis.spent, currency), progressColor)
            }
            // The bar fraction is clamped to 0..1, so 150 spent of 100 fills the bar fully while
            // the colour still receives the unclamped 150 percent.
            LinearProgressIndicator(
                progress = {
                    if (analysis.budget <= 0L) 0f
                    else (analysis.spent.toFloat() / analysis.budget).coerceIn(0f, 1f)
                },
                modifier = Modifier.fillMaxWidth(),
                color = progressColor,
            )
        }
    }
}

/**
 * Compact list of transactions showing category and amount; every amount is formatted with the
 * currency argument, not each row's own currency.
 */
@Composable
fun TransactionsCard(transactions: List<TransactionRow>, currency: CurrencyInfo) {
    val context = LocalContext.current
    Card(
        shape = RoundedCornerShape(18.dp),
        colors = CardDefaults.cardColors(containerColor = MaterialTheme.colorScheme.surfaceVariant),
    ) {
        Column(modifier = Modifier.padding(16.dp), verticalArrangement = Arrangement.spacedBy(6.dp)) {
            transactions.forEach { row ->
                Row(modifier = Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.SpaceBetween) {
                    Text(categoryLabel(context, row.category), style = MaterialTheme.typography.bodyMedium)
                    Text(formatMoney(row.transaction.amount, currency), fontWeight = FontWeight.SemiBold)
                }
            }
        }
    }
}

/**
 * A small muted caption above a bold value; the caption is uppercased with Locale.ROOT so the
 * result does not depend on the device language.
 */
@Composable
fun LabeledAmount(label: String, value: String, color: Color) {
    Column {
        Text(
            label.uppercase(Locale.ROOT),
            color = AppColors.TextMuted,
            style = MaterialTheme.typography.labelSmall,
        )
        Text(
            value,
            color = color,
            fontWeight = FontWeight.Bold,
            style = MaterialTheme.typography.titleMedium,
        )
    }
}

/**
 * Horizon toggle plus period label: month mode adds arrows that call onShiftMonth with -1 or +1,
 * and year mode shows only the year.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun HorizonHeader(state: ForecastModelState, onHorizon: (BudgetHorizon) -> Unit, onShiftMonth: (Int) -> Unit) {
    Column(verticalArrangement = Arrangement.spacedBy(8.dp)) {
        // The list order supplies each button's index, which itemShape uses to round only the
        // outer ends of the first and last segments.
        val horizons = listOf(BudgetHorizon.MONTH, BudgetHorizon.YEAR)
        SingleChoiceSegmentedButtonRow(modifier = Modifier.fillMaxWidth(), space = 0.dp) {
            horizons.forEachIndexed { index, horizon ->
                SegmentedButton(
                    selected = state.horizon == horizon,
                    onClick = { onHorizon(horizon) },
                    shape = SegmentedButtonDefaults.itemShape(index, horizons.size),
                ) { Text(if (horizon == BudgetHorizon.MONTH) "Mois" else "Année") }
            }
        }
        val year = state.year
        // Only the month horizon can be stepped here; the year label has no navigation.
        if (state.horizon == BudgetHorizon.MONTH) {
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.Center,
                verticalAlignment = Alignment.CenterVertically,
            ) {
                IconButton(onClick = { onShiftMonth(-1) }) {
                    Icon(Icons.AutoMirrored.Filled.KeyboardArrowLeft, contentDescription = null)
                }
                Text(
                    monthLabel(year, state.month),
                    color = AppColors.Accent,
                    fontWeight = FontWeight.SemiBold,
                    style = MaterialTheme.typography.titleMedium,
                )
                IconButton(onClick = { onShiftMonth(1) }) {
                    Icon(Icons.AutoMirrored.Filled.KeyboardArrowRight, contentDescription = null)
                }
            }
        } else {
            Text(
                stringResource(R.string.dashboard_year, year),
                modifier = Modifier.fillMaxWidth(),
                color = AppColors.Accent,
                fontWeight = FontWeight.SemiBold,
                textAlign = TextAlign.Center,
                style = MaterialTheme.typography.titleMedium,
            )
        }
    }
}

// Renders an amount held in minor units as a plain decimal without trailing zeros
fun formatMinorUnits(decimals: Int, amount: Long): String {
    // Without decimals the minor units are already whole units, so 1234 becomes "1234".
    if (decimals <= 0) {
        return amount.toString()
    }
    // valueOf(amount, decimals) applies the scale exactly, so 12340 with 2 decimals becomes
    // 123.40.
    val decimal = BigDecimal.valueOf(amount, decimals)
    // Zero is mapped to an unscaled zero so it always prints "0"; otherwise trailing zeros are
    // stripped and toPlainString avoids exponent form, so 1200 with 2 decimals gives 12.00, then
    // 1.2E+1, printed as "12".
    return (if (decimal.signum() == 0) BigDecimal(BigInteger.ZERO, 0) else decimal.stripTrailingZeros())
        .toPlainString()
}
