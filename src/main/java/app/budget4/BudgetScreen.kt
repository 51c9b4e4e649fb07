/*
 * Runs a five-step budget assistant in Jetpack Compose: income, fixed charges, savings rate,
 * priorities, then the proposed split. BudgetScreen collects the single BudgetViewModel state and
 * shows a spinner until loading has finished and a currency is known. It then hands that state to
 * the section for state.step. Each section only reads the state and forwards taps to view model
 * methods such as next, back, setIncome or setKindAmount, so moving between steps happens in the
 * view model. The result step asks the view model for a summary, lets the user edit one kind
 * through the MoneyField dialog, and applies the plan. The screen closes once the state carries a
 * saved budget id. Helpers at the end map each BudgetKind to a color and a label, and format
 * minor-unit amounts without a symbol.
 */
package app.budget4

import android.content.Context
import androidx.activity.compose.BackHandler
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material.icons.filled.Close
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.FilterChip
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.compose.LocalLifecycleOwner
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.talrara.gestionfinancesperso.R
import app.core.ha_2
import app.core.la
import com.talrara.gestionfinancesperso.presentation.theme.AppColors
import app.entry.AppTopBar
import app.entry.LinkButton
import app.entry.PrimaryButton
import app.entry.QuickAmountChip
import app.entry.StepHeader
import app.entry.StepTitle
import app.compose.b7_2
import app.compose.i6_2
import app.compose.i8_2
import app.compose.j0
import app.compose.k6_2
import app.compose.m6_2
import app.compose.p6_2
import app.compose.t6_2
import app.compose.t_2
import app.compose.u8
import app.compose.z7_2
import app.compose.z_2
import app.util.formatMoney
import app.util.parseAmountMinor
import java.math.BigDecimal
import java.math.BigInteger
import java.text.NumberFormat
import java.util.Locale
import kotlin.math.pow
import app.finance.AppCurrency
import app.finance.BudgetKind
import app.finance.BudgetLine
import app.finance.BudgetSummary
import app.finance.DeficitWarning
import app.finance.FoodWarning
import app.finance.SavingsWarning

/** Order in which the budget lines are shown in the result step. */
val budgetKinds = listOf(BudgetKind.DEBT, BudgetKind.OPERATING, BudgetKind.SAVINGS, BudgetKind.INVESTMENT, BudgetKind.DISCRETIONARY)

/**
 * Large centered amount entry with the currency symbol beside it and a hint below.
 */
@Composable
fun AmountInputField(
    value: String,
    currency: AppCurrency,
    hint: String,
    onValueChange: (String) -> Unit,
) {
    // Holds no state of its own: the caller passes the current text and receives every edit
    // through onValueChange, so the field shows only what the caller stores back. IncomeSection,
    // for instance, passes state.incomeText and viewModel::onIncome.
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .clip(RoundedCornerShape(24.dp))
            .background(AppColors.AccentSoft)
            .padding(horizontal = 16.dp, vertical = 22.dp),
        verticalArrangement = Arrangement.spacedBy(4.dp),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        Row(
            horizontalArrangement = Arrangement.spacedBy(8.dp),
            verticalAlignment = Alignment.Bottom,
        ) {
            // The Box stacks the placeholder and the text field at the same centre. The field is
            // drawn second, so typed digits sit exactly where the "0" was.
            Box(contentAlignment = Alignment.Center) {
                // placeholder shown under the empty field
                if (value.isEmpty()) {
                    // The placeholder uses the same size and weight as the typed text, so the
                    // layout does not jump when the first digit replaces it.
                    Text(
                        text = "0",
                        color = AppColors.Faint,
                        fontSize = 48.sp,
                        fontWeight = FontWeight.Bold,
                    )
                }
                // The Number keyboard type only chooses the soft keyboard; it does not filter
                // pasted or hardware-typed text. Any validation is left to whoever receives
                // onValueChange.
                BasicTextField(
                    value = value,
                    onValueChange = onValueChange,
                    modifier = Modifier.width(230.dp),
                    textStyle = TextStyle(
                        color = AppColors.TextPrimary,
                        fontSize = 48.sp,
                        fontWeight = FontWeight.Bold,
                        textAlign = TextAlign.Center,
                    ),
                    keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Number),
                    singleLine = true,
                    cursorBrush = SolidColor(AppColors.Accent),
                )
            }
            // The Row aligns children to the bottom, and the 10dp bottom padding lifts the smaller
            // symbol towards the baseline of the 48sp digits.
            Text(
                text = currency.symbol,
                modifier = Modifier.padding(bottom = 10.dp),
                color = AppColors.TextMuted,
                fontSize = 20.sp,
                fontWeight = FontWeight.SemiBold,
            )
        }
        // The hint text is supplied by the caller, so the same field can serve other questions.
        Text(
            text = hint,
            color = AppColors.TextSecondary,
            fontSize = 13.sp,
            textAlign = TextAlign.Center,
        )
    }
}

/**
 * Dialog to type an amount; the text is parsed into minor units of the currency.
 */
@Composable
fun MoneyField(
    title: String,
    currency: AppCurrency,
    initialMinor: Long? = null,
    onDismiss: () -> Unit,
    onConfirm: (Long?) -> Unit,
) {
    // remember has no keys, so the starting text is computed only when the dialog enters
    // composition. ResultSection removes the dialog when editing ends, so each opening recomputes
    // it from the current amount. Example with decimals 2: minor 125000 gives 1250.00, which
    // stripTrailingZeros and toPlainString turn into "1250". Minor 150 gives "1.5". Zero is built
    // as an unscaled zero with scale 0, so it shows "0" whatever the decimals. A null initialMinor
    // gives an empty field.
    var text by remember {
        mutableStateOf(
            initialMinor?.let { minor ->
                val decimal = BigDecimal.valueOf(minor, currency.decimals)
                (if (decimal.signum() == 0) BigDecimal(BigInteger.ZERO, 0) else decimal.stripTrailingZeros()).toPlainString()
            } ?: "",
        )
    }
    // The parse runs again on every recomposition, that is after each keystroke, so OK always
    // sends the value for the text currently shown. Blank text yields null without calling the
    // parser; callers receive that null and decide what it means.
    val parsed = if (text.isNotBlank()) parseAmountMinor(currency.decimals, text) else null
    // Tapping outside the dialog or pressing back calls onDismiss only, so nothing is confirmed
    // that way.
    AlertDialog(
        onDismissRequest = onDismiss,
        confirmButton = {
            TextButton(onClick = { onConfirm(parsed) }) { Text(stringResource(android.R.string.ok)) }
        },
        dismissButton = {
            TextButton(onClick = onDismiss) { Text(stringResource(android.R.string.cancel)) }
        },
        title = { Text(title) },
        text = {
            OutlinedTextField(
                value = text,
                onValueChange = { fresh -> text = fresh },
                singleLine = true,
                suffix = { Text(currency.symbol) },
                keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Decimal),
            )
        },
        containerColor = AppColors.Background,
    )
}

/**
 * Full-width banner with an icon and a message. The alert flag switches the background, icon tint
 * and text color between the success palette and the info palette. When onClick is given, the
 * whole row becomes a button; without it, the row is static.
 */
@Composable
fun NoticeCard(
    text: String,
    icon: ImageVector,
    alert: Boolean,
    onClick: (() -> Unit)? = null,
) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .clip(RoundedCornerShape(18.dp))
            .background(if (alert) AppColors.SuccessContainer else AppColors.InfoContainer)
            .let { base -> if (onClick != null) base.clickable(role = Role.Button, onClick = onClick) else base }
            .padding(horizontal = 16.dp, vertical = 14.dp),
        horizontalArrangement = Arrangement.spacedBy(12.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // The icon is decorative (null description); the text beside it carries the meaning for
        // accessibility.
        Icon(
            imageVector = icon,
            contentDescription = null,
            modifier = Modifier.size(22.dp),
            tint = if (alert) AppColors.Success else AppColors.Info,
        )
        Text(
            text = text,
            color = if (alert) AppColors.OnSuccessContainer else AppColors.Info,
            fontSize = 14.sp,
            lineHeight = 20.sp,
        )
    }
}

/**
 * Budget assistant: one step per screen, from income to the proposed split.
 */
@Composable
fun BudgetScreen(
    onClose: () -> Unit,
    onOpenChargesWizard: () -> Unit,
    viewModel: BudgetViewModel = hiltViewModel(),
) {
    // collectAsStateWithLifecycle stops collecting while the lifecycle is below STARTED, and
    // resumes when it is started again.
    val state by viewModel.state.collectAsStateWithLifecycle()
    val context = LocalContext.current

    // The effect is keyed on the saved id, so it runs again each time the id changes. As soon as
    // the state holds a non-null id, the whole assistant closes.
    LaunchedEffect(state.savedBudgetId) {
        if (state.savedBudgetId != null) onClose()
    }
    // System back first asks the view model to step back. A false result closes the assistant
    // instead.
    BackHandler {
        if (!viewModel.back()) onClose()
    }
    val lifecycle = LocalLifecycleOwner.current.lifecycle
    // The observer is registered per lifecycle instance and removed in onDispose, so a new owner
    // never ends up with two observers. Each ON_RESUME calls refresh, which reloads the data when
    // the screen returns to the foreground. One such case is coming back from the charges wizard
    // that this screen can open.
    DisposableEffect(lifecycle) {
        val observer = LifecycleEventObserver { _, event ->
            if (event == Lifecycle.Event.ON_RESUME) viewModel.refresh()
        }
        lifecycle.addObserver(observer)
        onDispose { lifecycle.removeObserver(observer) }
    }

    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(AppColors.Background)
            .padding(horizontal = 20.dp)
            .padding(top = 24.dp, bottom = 24.dp),
        verticalArrangement = Arrangement.spacedBy(16.dp),
    ) {
        val cur = state.currency
        // state.currency is copied into cur so the non-null check smart-casts. The steps render
        // only when loading is false and a currency exists; otherwise the spinner fills the
        // column.
        if (!state.loading && cur != null) {
            when (state.step) {
                BudgetStep.INCOME -> IncomeSection(state, cur, viewModel, onClose)
                BudgetStep.CHARGES -> ChargesSection(state, cur, viewModel, onOpenChargesWizard)
                BudgetStep.SAVINGS -> SavingsSection(state, cur, viewModel)
                BudgetStep.PRIORITIES -> PrioritiesSection(state, viewModel)
                // buildSummary is called on every recomposition while on the result step, and its
                // nullable result goes straight to ResultSection rather than being stored in the
                // state. onApply captures the Context and the state seen in this composition.
                BudgetStep.RESULT -> ResultSection(
                    state,
                    cur,
                    viewModel.buildSummary(state),
                    viewModel,
                    onApply = { viewModel.applyBudget(context, state) },
                )
            }
        } else {
            Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
                CircularProgressIndicator(color = AppColors.Accent)
            }
        }
    }
}

// step 2, charges

@Composable
fun ColumnScope.ChargesSection(
    state: BudgetAssistantUiState,
    cur: AppCurrency,
    viewModel: BudgetViewModel,
    onOpenChargesWizard: () -> Unit,
) {
    // Step indices start at zero: income is 0, charges 1, savings 2, priorities 3, result 4. The
    // action slot shows the same charges-plus-credits total as the total row below.
    StepTopBar(step = 1, viewModel = viewModel) {
        Text(
            text = formatMoney(state.fixedChargesMinor + state.creditMinor, cur),
            color = AppColors.TextMuted,
            fontSize = 14.sp,
        )
    }
    // weight(1f) inside the parent ColumnScope gives the scrolling content all the height left
    // after the top bar and the button. This keeps PrimaryButton pinned at the bottom; every
    // section uses the same layout.
    Column(
        modifier = Modifier.weight(1f).verticalScroll(rememberScrollState()),
        verticalArrangement = Arrangement.spacedBy(16.dp),
    ) {
        StepTitle(stringResource(R.string.budget_q_charges))
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .clip(RoundedCornerShape(22.dp))
                .background(AppColors.Surface),
        ) {
            // When there are no charges, the message replaces the rows, but the total row is still
            // drawn beneath it.
            if (state.chargeTitles.isEmpty()) {
                Text(
                    text = stringResource(R.string.budget_charges_none),
                    modifier = Modifier.padding(16.dp),
                    color = AppColors.TextSecondary,
                    fontSize = 15.sp,
                )
            }
            // Each entry is destructured as a (title, amount) pair. A divider follows every row,
            // including the last, which separates the list from the total row.
            state.chargeTitles.forEach { (title, amount) ->
                Row(
                    modifier = Modifier.fillMaxWidth().height(56.dp).padding(horizontal = 16.dp),
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    // marker title of the credit repayments line
                    val label = if (title == "\u0000credits") stringResource(R.string.budget_charges_credits) else title
                    Text(
                        text = label,
                        modifier = Modifier.weight(1f),
                        color = AppColors.TextPrimary,
                        fontSize = 16.sp,
                        maxLines = 1,
                    )
                    // Rows use formatAmount from this file, while the totals use formatMoney.
                    Text(
                        text = formatAmount(amount, cur),
                        color = AppColors.TextPrimary,
                        fontSize = 16.sp,
                        fontWeight = FontWeight.SemiBold,
                    )
                }
                HorizontalDivider(color = AppColors.Outline)
            }
            Row(
                modifier = Modifier.fillMaxWidth().height(56.dp).padding(horizontal = 16.dp),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                Text(
                    text = stringResource(R.string.budget_charges_total),
                    modifier = Modifier.weight(1f),
                    color = AppColors.TextPrimary,
                    fontSize = 16.sp,
                    fontWeight = FontWeight.Bold,
                )
                // This total is the same sum as the top bar: fixed charges plus credit repayments,
                // in minor units.
                Text(
                    text = formatMoney(state.fixedChargesMinor + state.creditMinor, cur),
                    color = AppColors.Info,
                    fontSize = 18.sp,
                    fontWeight = FontWeight.Bold,
                )
            }
        }
        Text(
            text = stringResource(R.string.budget_charges_hint),
            color = AppColors.TextSecondary,
            fontSize = 14.sp,
            lineHeight = 20.sp,
        )
        // This Text is styled as an outlined button: clip, then border, then click area, all
        // sharing the 24dp shape. Text has no vertical centering of its own, so the top padding
        // places the label inside the 48dp height.
        Text(
            text = stringResource(R.string.budget_charges_add),
            modifier = Modifier
                .fillMaxWidth()
                .height(48.dp)
                .clip(RoundedCornerShape(24.dp))
                .border(1.dp, AppColors.Faint, RoundedCornerShape(24.dp))
                .clickable(role = Role.Button, onClick = onOpenChargesWizard)
                .padding(top = 13.dp),
            color = AppColors.TextMuted,
            fontSize = 15.sp,
            fontWeight = FontWeight.SemiBold,
            textAlign = TextAlign.Center,
        )
    }
    // Continue has no enabled condition, so the charges step can be passed even when no charges
    // exist.
    PrimaryButton(
        text = stringResource(R.string.budget_charges_ok),
        onClick = viewModel::next,
    )
}

// step 1, income

@Composable
fun ColumnScope.IncomeSection(
    state: BudgetAssistantUiState,
    cur: AppCurrency,
    viewModel: BudgetViewModel,
    onClose: () -> Unit,
) {
    // The first step shows a close icon instead of a back arrow, and it calls onClose directly
    // without asking the view model.
    AppTopBar(
        navigationIcon = {
            IconButton(onClick = onClose) { Icon(Icons.Filled.Close, contentDescription = null) }
        },
        title = { StepHeader(step = 0) },
    )
    Column(
        modifier = Modifier.weight(1f).verticalScroll(rememberScrollState()),
        verticalArrangement = Arrangement.spacedBy(16.dp),
    ) {
        StepTitle(stringResource(R.string.budget_q_income))
        // The typed text lives in state.incomeText; each edit goes to onIncome, and
        // state.parseIncome() turns the text into minor units wherever a number is needed.
        AmountInputField(
            value = state.incomeText,
            currency = cur,
            hint = stringResource(R.string.budget_income_hint),
            onValueChange = viewModel::onIncome,
        )

        // The expected-income card is shown only when the list is non-empty; each entry is a
        // (name, due) pair.
        if (state.expectedIncomes.isNotEmpty()) {
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .clip(RoundedCornerShape(22.dp))
                    .background(AppColors.Surface),
            ) {
                Text(
                    text = stringResource(R.string.budget_income_expected_title),
                    modifier = Modifier.padding(start = 16.dp, top = 12.dp, end = 16.dp),
                    color = AppColors.TextMuted,
                    fontSize = 13.sp,
                    fontWeight = FontWeight.SemiBold,
                )
                state.expectedIncomes.forEach { (name, due) ->
                    Row(
                        modifier = Modifier.fillMaxWidth().height(48.dp).padding(horizontal = 16.dp),
                        verticalAlignment = Alignment.CenterVertically,
                    ) {
                        Text(
                            text = name,
                            modifier = Modifier.weight(1f),
                            color = AppColors.TextPrimary,
                            fontSize = 15.sp,
                            maxLines = 1,
                        )
                        Text(
                            text = formatAmount(due, cur),
                            color = AppColors.Success,
                            fontSize = 15.sp,
                            fontWeight = FontWeight.SemiBold,
                        )
                    }
                }
            }
            // The card offering the expected total appears only when that total differs from the
            // parsed income. Example: dues of 150000 and 50000 sum to 200000. With 180000 typed,
            // the card shows; tapping it sets 200000, and on the next composition the totals match
            // and the card disappears.
            val expectedTotal = state.expectedIncomes.sumOf { it.second }
            if (expectedTotal != state.parseIncome()) {
                NoticeCard(
                    text = stringResource(R.string.budget_income_expected_use, formatMoney(expectedTotal, cur)),
                    icon = la.a(),
                    alert = true,
                    onClick = { viewModel.setIncome(expectedTotal) },
                )
            }
        }

        // Unlike the expected-income card, this one is shown whenever the observed amount is
        // positive, even if it already equals the entered income.
        if (state.observedIncomeMinor > 0L) {
            NoticeCard(
                text = stringResource(R.string.budget_income_observed, formatMoney(state.observedIncomeMinor, cur)),
                icon = la.a(),
                alert = true,
                onClick = { viewModel.setIncome(state.observedIncomeMinor) },
            )
        }

        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.spacedBy(8.dp, Alignment.CenterHorizontally),
        ) {
            // unit is 10 to the power of the currency's decimals, so it is the minor-unit size of
            // one major unit. For example, decimals 2 gives 100.
            var unit = 1L
            repeat(cur.decimals) { unit *= 10 }
            // quick picks: whole amounts for currencies without decimals
            val suggestions = if (cur.decimals == 0) {
                listOf(150000L, 300000L, 500000L)
            } else {
                // With decimals 2, the chips are 100000, 200000 and 300000 minor units, shown as 1
                // 000, 2 000 and 3 000. With decimals 3 they are 1000000, 2000000 and 3000000, the
                // same major amounts.
                listOf(1000L * unit, 2000L * unit, unit * 3000L)
            }
            // Each chip calls setIncome with its minor amount, so the typed text is replaced
            // rather than added to.
            suggestions.forEach { amount ->
                QuickAmountChip(
                    text = formatAmount(amount, cur),
                    enabled = true,
                    onClick = { viewModel.setIncome(amount) },
                )
            }
        }
    }
    // Continue is enabled only when parseIncome returns more than zero, so a blank field or a zero
    // income keeps the user on this step.
    PrimaryButton(
        text = stringResource(R.string.entry_continue),
        enabled = state.parseIncome() > 0L,
        onClick = viewModel::next,
    )
}

// step 4, priorities

@OptIn(ExperimentalLayoutApi::class, ExperimentalMaterial3Api::class)
@Composable
fun ColumnScope.PrioritiesSection(
    state: BudgetAssistantUiState,
    viewModel: BudgetViewModel,
) {
    // The Context is used only to resolve category labels for the reduce chips.
    val context = LocalContext.current
    // Only the language part of the default locale is passed to forLanguage, and it is read again
    // on each recomposition.
    val language = Locale.getDefault().language
    StepTopBar(step = 3, viewModel = viewModel)
    Column(
        modifier = Modifier.weight(1f).verticalScroll(rememberScrollState()),
        verticalArrangement = Arrangement.spacedBy(14.dp),
    ) {
        StepTitle(stringResource(R.string.budget_q_priorities))
        Text(
            text = stringResource(R.string.budget_priorities_hint),
            color = AppColors.TextSecondary,
            fontSize = 15.sp,
        )
        if (state.priorityCategories.isEmpty()) {
            Text(
                text = stringResource(R.string.assistant_priorities_empty),
                color = AppColors.TextSecondary,
                fontSize = 14.sp,
            )
        }
        // Categories are sorted by code, so their order is stable, then cut into rows of three.
        // Example: seven categories give rows of 3, 3 and 1, and the last row receives two
        // spacers.
        state.priorityCategories.sortedBy { it.code }.chunked(3).forEach { rowItems ->
            Row(horizontalArrangement = Arrangement.spacedBy(10.dp)) {
                rowItems.forEach { category ->
                    val label = category.label.forLanguage(language)
                    // The code is uppercased with Locale.ROOT, so its casing does not matter and
                    // device-locale case rules cannot change the match. Unknown codes fall back to
                    // the last icon, and TONTINE and FAMILY share one icon.
                    val icon = when (category.code.uppercase(Locale.ROOT)) {
                        "SCHOOL" -> z7_2.a()
                        "TRANSPORT" -> j0.a()
                        "TONTINE" -> i6_2.a()
                        "FOOD" -> t6_2.a()
                        "PROJECT" -> i8_2.a()
                        "LEISURE" -> b7_2.a()
                        "HOUSING" -> m6_2.a()
                        "FAMILY" -> i6_2.a()
                        "HEALTH" -> k6_2.a()
                        else -> ha_2.a()
                    }
                    // Selection is tested by category code, but the toggle receives the whole
                    // category object.
                    KindCard(
                        label = label,
                        icon = icon,
                        selected = state.selectedPriorities.contains(category.code),
                        modifier = Modifier.weight(1f),
                        onClick = { viewModel.togglePriority(category) },
                    )
                }
                // keep the cards of a short last row at the same width
                repeat(3 - rowItems.size) { Spacer(Modifier.weight(1f)) }
            }
        }

        // Only categories with positive spending are offered, largest first, with at most eight.
        // Example: ten categories with spending show the eight largest, and a category with zero
        // spending never appears.
        val toReduce = state.categorySpending
            .filter { it.amountMinor > 0L }
            .sortedByDescending { it.amountMinor }
            .take(8)
        if (toReduce.isNotEmpty()) {
            Text(
                text = stringResource(R.string.budget_q_reduce),
                modifier = Modifier.padding(top = 6.dp),
                color = AppColors.TextPrimary,
                fontSize = 18.sp,
                fontWeight = FontWeight.Bold,
            )
            FlowRow(
                horizontalArrangement = Arrangement.spacedBy(8.dp),
                verticalArrangement = Arrangement.spacedBy(8.dp),
            ) {
                // Membership is checked with `in` on whole spending objects, so chip selection
                // depends on equality between the listed objects and those stored in
                // reducedCategories.
                toReduce.forEach { spending ->
                    FilterChip(
                        selected = spending in state.reducedCategories,
                        onClick = { viewModel.toggleReduce(spending) },
                        label = { Text(state.categoryLabel(spending, context)) },
                    )
                }
            }
        }
    }
    // As on the charges step, this button always advances, with or without a selection.
    PrimaryButton(
        text = stringResource(R.string.budget_see),
        onClick = viewModel::next,
    )
}

/**
 * Square toggle card used for priorities. The caller's modifier comes first, so the weight given
 * by the parent Row is kept. The Checkbox role tells accessibility services that the card toggles,
 * and selection adds the accent background and a 2dp border. Without selection, then(Modifier)
 * adds nothing. The label is limited to two lines to fit the 96dp height.
 */
@Composable
fun KindCard(
    label: String,
    icon: ImageVector,
    selected: Boolean,
    modifier: Modifier,
    onClick: () -> Unit,
) {
    Column(
        modifier = modifier
            .height(96.dp)
            .clip(RoundedCornerShape(18.dp))
            .background(if (selected) AppColors.AccentSoft else AppColors.Surface)
            .then(if (selected) Modifier.border(2.dp, AppColors.Accent, RoundedCornerShape(18.dp)) else Modifier)
            .clickable(role = Role.Checkbox, onClick = onClick)
            .padding(4.dp),
        verticalArrangement = Arrangement.spacedBy(6.dp, Alignment.CenterVertically),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        Box(
            modifier = Modifier
                .size(40.dp)
                .clip(CircleShape)
                .background(AppColors.Outline),
            contentAlignment = Alignment.Center,
        ) {
            Icon(
                imageVector = icon,
                contentDescription = null,
                modifier = Modifier.size(20.dp),
                tint = AppColors.Accent,
            )
        }
        Text(
            text = label,
            color = AppColors.TextPrimary,
            fontSize = 13.sp,
            fontWeight = FontWeight.SemiBold,
            textAlign = TextAlign.Center,
            lineHeight = 16.sp,
            maxLines = 2,
        )
    }
}

// step 5, result

@Composable
fun ColumnScope.ResultSection(
    state: BudgetAssistantUiState,
    cur: AppCurrency,
    summary: BudgetSummary?,
    viewModel: BudgetViewModel,
    onApply: () -> Unit,
) {
    // editingKind and showWhy are local UI state, not view model state. They are lost when the
    // section leaves composition, for instance after stepping back.
    val context = LocalContext.current
    var editingKind by remember { mutableStateOf<BudgetKind?>(null) }
    var showWhy by remember { mutableStateOf(false) }
    // This back arrow calls back() without checking its result, unlike system back in
    // BudgetScreen, which closes the screen on false.
    AppTopBar(
        navigationIcon = {
            IconButton(onClick = { viewModel.back() }) {
                Icon(Icons.AutoMirrored.Filled.ArrowBack, contentDescription = null)
            }
        },
        title = { StepHeader(step = 4) },
    )
    // With no summary, only the top bar is drawn: no bar, no lines and no apply button. Both
    // remember calls come before this return, so their order is the same on every pass.
    if (summary == null) return

    val income = state.parseIncome()
    // Lines follow the order of budgetKinds. A kind missing from the summary is dropped, and if a
    // kind appears twice, only its first line is kept.
    val lines = budgetKinds.mapNotNull { kind -> summary.lines.firstOrNull { it.kind == kind } }
    // empty debt and investment lines are hidden
    val shownLines = lines.filter { line ->
        line.amountMinor > 0L || !setOf(BudgetKind.DEBT, BudgetKind.INVESTMENT).contains(line.kind)
    }
    // The margin can be negative when the allocation exceeds the income. Example: income 100000
    // and allocation 120000 give -20000.
    val margin = income - summary.allocatedTotal()

    Column(
        modifier = Modifier.weight(1f).verticalScroll(rememberScrollState()),
        verticalArrangement = Arrangement.spacedBy(14.dp),
    ) {
        StepTitle(stringResource(R.string.budget_q_result))
        Column(verticalArrangement = Arrangement.spacedBy(8.dp)) {
            // stacked bar of the split, scaled on the larger of income and allocation
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(14.dp)
                    .clip(RoundedCornerShape(7.dp)),
            ) {
                val scale = maxOf(income, summary.allocatedTotal()).coerceAtLeast(1L)
                shownLines.filter { it.amountMinor > 0L }.forEach { line ->
                    Box(
                        modifier = Modifier
                            .weight(line.amountMinor.toFloat() / scale)
                            .fillMaxHeight()
                            .background(kindColor(line.kind)),
                    )
                }
                if (margin > 0L) {
                    Box(
                        modifier = Modifier
                            .weight(margin.toFloat() / scale)
                            .fillMaxHeight()
                            .background(AppColors.Remainder),
                    )
                }
            }
            Text(
                text = stringResource(R.string.budget_result_on, formatMoney(income, cur)),
                color = AppColors.TextSecondary,
                fontSize = 13.sp,
            )
        }

        Column(
            modifier = Modifier
                .fillMaxWidth()
                .clip(RoundedCornerShape(22.dp))
                .background(AppColors.Surface),
        ) {
            // Every row except DEBT is clickable. A tap stores the kind, which opens MoneyField
            // below for that kind.
            shownLines.forEachIndexed { index, line ->
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(60.dp)
                        .clickable(
                            enabled = line.kind != BudgetKind.DEBT,
                            role = Role.Button,
                            onClick = { editingKind = line.kind },
                        )
                        .padding(horizontal = 16.dp),
                    horizontalArrangement = Arrangement.spacedBy(12.dp),
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    Box(
                        modifier = Modifier
                            .size(12.dp)
                            .clip(CircleShape)
                            .background(kindColor(line.kind)),
                    )
                    Column(modifier = Modifier.weight(1f)) {
                        Text(
                            text = stringResource(kindLabelRes(line.kind)),
                            color = AppColors.TextPrimary,
                            fontSize = 16.sp,
                            fontWeight = FontWeight.SemiBold,
                        )
                        // The when is exhaustive over BudgetKind, as are the ones in kindColor and
                        // kindLabelRes. A new kind therefore needs a branch in all three places
                        // before this compiles.
                        val hint = when (line.kind) {
                            BudgetKind.INVESTMENT -> context.getString(R.string.budget_hint_project)
                            BudgetKind.OPERATING -> topCategoriesHint(line, state, context)
                            // The percentage uses integer division and truncates: 15500 * 100 /
                            // 100000 gives 15, not 15.5. Zero income shows 0 instead of dividing
                            // by zero.
                            BudgetKind.SAVINGS -> context.getString(
                                R.string.budget_hint_savings,
                                if (income > 0L) (line.amountMinor * 100 / income).toInt() else 0,
                            )
                            // Once any category is marked for reduction, the discretionary row
                            // shows the reduced hint instead of its top categories.
                            BudgetKind.DISCRETIONARY ->
                                if (state.reducedCategories.isNotEmpty()) {
                                    context.getString(R.string.budget_hint_reduced)
                                } else {
                                    topCategoriesHint(line, state, context)
                                }
                            BudgetKind.DEBT -> context.getString(R.string.budget_hint_debt)
                        }
                        Text(
                            text = hint,
                            color = AppColors.TextSecondary,
                            fontSize = 12.sp,
                            maxLines = 1,
                        )
                    }
                    Text(
                        text = formatAmount(line.amountMinor, cur),
                        color = AppColors.TextPrimary,
                        fontSize = 17.sp,
                        fontWeight = FontWeight.Bold,
                    )
                    if (line.kind != BudgetKind.DEBT) {
                        Icon(
                            imageVector = z_2.a(),
                            contentDescription = null,
                            modifier = Modifier.size(16.dp),
                            tint = AppColors.TextMuted,
                        )
                    }
                }
                // Dividers go only between rows, never after the last one.
                if (index < shownLines.lastIndex) {
                    HorizontalDivider(color = AppColors.Outline)
                }
            }
        }

        // A deficit takes priority. When any DeficitWarning exists, the first one's amount is
        // shown instead of the margin card. Otherwise the margin card clamps a negative margin to
        // 0, so it never shows a negative amount.
        val deficit = summary.warnings.filterIsInstance<DeficitWarning>().firstOrNull()
        if (deficit != null) {
            NoticeCard(
                text = stringResource(R.string.assistant_warning_deficit, formatMoney(deficit.amountMinor, cur)),
                icon = u8.a(),
                alert = false,
            )
        } else {
            NoticeCard(
                text = stringResource(R.string.budget_result_margin, formatMoney(if (margin < 0L) 0L else margin, cur)),
                icon = t_2.a(),
                alert = true,
            )
        }
        // Every remaining warning gets its own card, in the order the summary lists them.
        summary.warnings.filter { it !is DeficitWarning }.forEach { warning ->
            val text = when (warning) {
                is DeficitWarning -> stringResource(
                    R.string.assistant_warning_deficit,
                    formatMoney(warning.amountMinor, cur),
                )
                is SavingsWarning -> stringResource(
                    R.string.assistant_warning_savings,
                    formatMoney(warning.targetMinor, cur),
                    formatMoney(warning.plannedMinor, cur),
                )
                is FoodWarning -> stringResource(
                    R.string.assistant_warning_food,
                    formatMoney(warning.targetMinor, cur),
                    formatMoney(warning.plannedMinor, cur),
                )
            }
            NoticeCard(text = text, icon = p6_2.a(), alert = false)
        }
    }

    // Apply is disabled while state.saving is true. BudgetScreen closes the screen once a saved id
    // arrives.
    PrimaryButton(
        text = stringResource(R.string.budget_use),
        enabled = !state.saving,
        onClick = onApply,
    )
    LinkButton(
        text = stringResource(R.string.budget_why),
        onClick = { showWhy = true },
    )

    // editingKind is a delegated var, so it is copied into kind to get a smart cast. The dialog
    // starts from the summary's current amount for that kind.
    val kind = editingKind
    if (kind != null) {
        MoneyField(
            title = stringResource(kindLabelRes(kind)),
            currency = cur,
            initialMinor = summary.amountFor(kind),
            onDismiss = { editingKind = null },
            onConfirm = { minor ->
                viewModel.setKindAmount(kind, minor)
                editingKind = null
            },
        )
    }

    // The rationale text comes from the summary built by the view model.
    if (showWhy) {
        AlertDialog(
            onDismissRequest = { showWhy = false },
            confirmButton = {
                TextButton(onClick = { showWhy = false }) { Text(stringResource(android.R.string.ok)) }
            },
            title = { Text(stringResource(R.string.budget_why)) },
            text = { Text(text = summary.rationale, color = AppColors.TextSecondary) },
            containerColor = AppColors.Background,
        )
    }
}

/**
 * Selectable row for one savings rate. Selection turns the background soft accent, adds a 2dp
 * accent border and colors the amount. recommended adds a small badge after the title. The row has
 * the Button role, and any click behavior comes from the caller.
 */
@Composable
fun SavingsOption(
    title: String,
    hint: String,
    amount: String,
    recommended: Boolean,
    selected: Boolean,
    onClick: () -> Unit,
) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .clip(RoundedCornerShape(22.dp))
            .background(if (selected) AppColors.AccentSoft else AppColors.Surface)
            .then(if (selected) Modifier.border(2.dp, AppColors.Accent, RoundedCornerShape(22.dp)) else Modifier)
            .clickable(role = Role.Button, onClick = onClick)
            .padding(18.dp),
        horizontalArrangement = Arrangement.spacedBy(14.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Column(
            modifier = Modifier.weight(1f),
            verticalArrangement = Arrangement.spacedBy(4.dp),
        ) {
            Row(
                horizontalArrangement = Arrangement.spacedBy(8.dp),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                Text(
                    text = title,
                    color = AppColors.TextPrimary,
                    fontSize = 18.sp,
                    fontWeight = FontWeight.Bold,
                )
                if (recommended) {
                    Text(
                        text = stringResource(R.string.budget_recommended),
                        modifier = Modifier
                            .clip(RoundedCornerShape(11.dp))
                            .background(AppColors.Accent)
                            .padding(horizontal = 8.dp, vertical = 3.dp),
                        color = Color.White,
                        fontSize = 11.sp,
                        fontWeight = FontWeight.SemiBold,
                    )
                }
            }
            Text(
                text = hint,
                color = AppColors.TextSecondary,
                fontSize = 14.sp,
            )
        }
        Text(
            text = amount,
            color = if (selected) AppColors.Accent else AppColors.TextPrimary,
            fontSize = 22.sp,
            fontWeight = FontWeight.Bold,
        )
    }
}

// step 3, savings

@Composable
fun ColumnScope.SavingsSection(
    state: BudgetAssistantUiState,
    cur: AppCurrency,
    viewModel: BudgetViewModel,
) {
    // showCustom only controls the dialog and is remembered locally.
    var showCustom by remember { mutableStateOf(false) }
    val savingsPct = state.savingsPct
    // The top bar shows income minus charges and credits, clamped at 0. Example: income 200000
    // against 150000 + 70000 would be -20000, so it shows 0.
    val remaining = (state.parseIncome() - (state.fixedChargesMinor + state.creditMinor)).coerceAtLeast(0L)
    StepTopBar(step = 2, viewModel = viewModel) {
        Text(
            text = formatMoney(remaining, cur),
            color = AppColors.TextMuted,
            fontSize = 14.sp,
        )
    }
    Column(
        modifier = Modifier.weight(1f).verticalScroll(rememberScrollState()),
        verticalArrangement = Arrangement.spacedBy(12.dp),
    ) {
        StepTitle(stringResource(R.string.budget_q_savings))
        Spacer(Modifier.height(4.dp))
        // Each preset amount is computed in minor units with integer division. Example: income
        // 123456 at 5% gives 617280 / 100 = 6172, with the fraction dropped. A preset is selected
        // when savingsPct equals its rate, and tapping one only calls setSavingsPct.
        listOf(
            Triple(5, R.string.budget_savings_low, R.string.budget_savings_low_hint),
            Triple(10, R.string.budget_savings_mid, R.string.budget_savings_mid_hint),
            Triple(20, R.string.budget_savings_high, R.string.budget_savings_high_hint),
        ).forEach { (pct, labelRes, noteRes) ->
            SavingsOption(
                title = stringResource(labelRes),
                hint = stringResource(noteRes, pct),
                amount = formatAmount(state.parseIncome() * pct / 100, cur),
                recommended = pct == 10,
                selected = savingsPct == pct,
                onClick = { viewModel.setSavingsPct(pct) },
            )
        }
        // Any rate other than 5, 10 or 20 appears as a fourth option that is always selected.
        // Tapping it calls next instead of setting a rate.
        if (!listOf(5, 10, 20).contains(savingsPct)) {
            SavingsOption(
                title = stringResource(R.string.budget_savings_custom),
                hint = stringResource(R.string.budget_savings_pct, savingsPct),
                amount = formatAmount(state.parseIncome() * savingsPct / 100, cur),
                recommended = false,
                selected = true,
                onClick = { viewModel.next() },
            )
        }
    }
    LinkButton(
        text = stringResource(R.string.budget_savings_choose),
        onClick = { showCustom = true },
    )
    if (showCustom) {
        // No initialMinor is passed, so the field opens empty each time. The confirmed amount, or
        // null for a blank field, goes to setSavingsAmount, and the dialog closes either way.
        MoneyField(
            title = stringResource(R.string.budget_savings_choose),
            currency = cur,
            onDismiss = { showCustom = false },
            onConfirm = { minor ->
                viewModel.setSavingsAmount(minor)
                showCustom = false
            },
        )
    }
}

/** Top bar of the steps after the first one; back goes to the previous step. */
@Composable
fun StepTopBar(
    step: Int,
    viewModel: BudgetViewModel,
    actions: @Composable () -> Unit = {},
) {
    // Shared by the charges, savings and priorities steps. The back arrow calls back() and ignores
    // its result, and actions defaults to an empty slot.
    AppTopBar(
        navigationIcon = {
            IconButton(onClick = { viewModel.back() }) {
                Icon(Icons.AutoMirrored.Filled.ArrowBack, contentDescription = null)
            }
        },
        title = { StepHeader(step = step) },
        actions = actions,
    )
}

/** The three largest categories of a line, comma separated. */
fun topCategoriesHint(
    line: BudgetLine,
    state: BudgetAssistantUiState,
    context: Context,
): String =
    line.categories
        .sortedByDescending { it.amountMinor }
        .take(3)
        .joinToString(", ") { spending -> state.categoryLabel(spending, context) }

/**
 * One color per kind, used for both the bar segment and the row dot, so the bar and the list
 * match. The when is exhaustive, so a new kind must be added here.
 */
fun kindColor(kind: BudgetKind): Color =
    when (kind) {
        BudgetKind.INVESTMENT -> Color(0xFF1565C0)
        BudgetKind.OPERATING -> Color(0xFF8B6F38)
        BudgetKind.SAVINGS -> Color(0xFF2E7D32)
        BudgetKind.DISCRETIONARY -> Color(0xFFC5A059)
        BudgetKind.DEBT -> Color(0xFF5D4037)
    }

/**
 * One label resource per kind, used for the row titles and as the MoneyField title when a kind is
 * edited.
 */
fun kindLabelRes(kind: BudgetKind): Int =
    when (kind) {
        BudgetKind.INVESTMENT -> R.string.plan_budget_kind_investment
        BudgetKind.OPERATING -> R.string.plan_budget_kind_operating
        BudgetKind.SAVINGS -> R.string.plan_budget_kind_savings
        BudgetKind.DISCRETIONARY -> R.string.plan_budget_kind_discretionary
        BudgetKind.DEBT -> R.string.plan_budget_kind_debt
    }

/**
 * Formats a minor-unit amount without a currency symbol. It always uses French number formatting,
 * whatever the device locale: grouping spaces and a decimal comma. Example with decimals 2: 125050
 * becomes 1250.5 and prints as "1 250,5". 125000 prints as "1 250" because the minimum fraction
 * digits is 0.
 */
fun formatAmount(
    minor: Long,
    currency: AppCurrency,
): String {
    val formatter = NumberFormat.getNumberInstance(Locale.FRANCE).apply {
        minimumFractionDigits = 0
        maximumFractionDigits = currency.decimals
    }
    // The minor amount is divided by 10 to the power of decimals as a Double. With decimals 0, the
    // divisor is 1 and the value is printed unchanged.
    val value = minor / 10.0.pow(currency.decimals)
    return formatter.format(value)
}
