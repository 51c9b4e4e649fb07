/*
 * Renders the budget screens in Jetpack Compose: a list of envelope lines with progress bars and
 * an orphan banner, an actions row, a month header, the start choices, a bottom sheet for creating
 * a line, and an investor section. Every screen reads from a ForecastUiState or plain parameters
 * and reports user actions only through callbacks, so none of them changes budget data itself.
 * CreateBudgetDialog is the only one with its own state, kept in rememberSaveable holders so the
 * draft survives configuration changes. budgetCreateHints feeds both the kind chips and the hint
 * caption of that sheet, and localizedLabel names category groups in the sheet's picker.
 */
package app.budget.ui

import android.content.Context
import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.combinedClickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.KeyboardArrowLeft
import androidx.compose.material.icons.automirrored.filled.KeyboardArrowRight
import androidx.compose.material.icons.outlined.ChecklistRtl
import androidx.compose.material3.Button
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.FilterChip
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Switch
import androidx.compose.material3.Text
import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.key
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.talrara.gestionfinancesperso.R
import app.core.hc_2
import app.budget.ForecastUiState
import format.formatMoney
import format.formatMonthLabel
import format.parseAmount
import app.compose.u8
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import model.AppCurrency
import app.finance.CategoryGroup
import app.finance.EnvelopeKind
import period.defaultPayCycle
import period.payPeriodBounds
import theme.Danger
import com.talrara.gestionfinancesperso.presentation.theme.AppColors
import ui.Caption
import ui.ChoiceCard

/**
 * Kinds offered in the create sheet, each paired with its hint text. List order is chip order, and
 * a kind left out of this list cannot be picked in CreateBudgetDialog.
 */
val budgetCreateHints = listOf(
    EnvelopeKind.OPERATING to R.string.budget_create_hint_operating,
    EnvelopeKind.SAVINGS to R.string.budget_create_hint_savings,
    EnvelopeKind.INVESTMENT to R.string.budget_create_hint_investment,
    EnvelopeKind.DISCRETIONARY to R.string.budget_create_hint_discretionary,
)

/**
 * Draws an 8dp rounded track and fills it from the left by the given fraction.
 */
@Composable
fun ProgressBar(progress: Float, color: Color) {
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .height(8.dp)
            .clip(RoundedCornerShape(4.dp))
            .background(AppColors.Track),
    ) {
        // Clamping keeps the fill inside the track, so spending 150 of 100 gives 1.5 and draws a
        // full bar, and a negative value draws an empty one.
        Box(
            modifier = Modifier.fillMaxWidth(progress.coerceIn(0f, 1f)).fillMaxHeight().background(color),
        )
    }
}

/**
 * Lays out the orphan banner, then one card per summary line in the summary's order, then a
 * closing hint. Nothing is drawn while the summary is still null.
 */
@OptIn(ExperimentalFoundationApi::class)
@Composable
fun BudgetList(
    state: ForecastUiState,
    currency: AppCurrency,
    onOpenLine: (Long) -> Unit,
    onManageLine: (Long) -> Unit,
) {
    val orphanCount = state.orphanCount
    // Returning early from the composable emits no UI at all, not even the hint text.
    val summary = state.summary ?: return
    val lines = summary.lines
    Column(
        verticalArrangement = Arrangement.spacedBy(14.dp),
    ) {
        if (orphanCount > 0) {
            // Orphans are handled through the operating line, or the first line if there is none.
            val target = lines.firstOrNull { it.line.kind == EnvelopeKind.OPERATING } ?: lines.firstOrNull()
            // targetId is null only when there are no lines. The banner still shows then, but its
            // click is disabled.
            val targetId = target?.line?.id
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .clip(RoundedCornerShape(16.dp))
                    .background(AppColors.WarningSoft)
                    .clickable(enabled = targetId != null, role = Role.Button) {
                        // The click is disabled when targetId is null, but Kotlin needs this check
                        // before it will smart-cast targetId to Long.
                        if (targetId != null) onManageLine(targetId)
                    }
                    .padding(horizontal = 14.dp, vertical = 12.dp),
                horizontalArrangement = Arrangement.spacedBy(10.dp),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                // The icon has no content description because the text beside it already carries
                // the message.
                Icon(u8.a(), contentDescription = null, modifier = Modifier.size(20.dp), tint = AppColors.Warning)
                Text(
                    text = stringResource(R.string.budget_home_orphans, orphanCount),
                    modifier = Modifier.weight(1f),
                    color = AppColors.Warning,
                    fontSize = 14.sp,
                )
                Text(
                    text = stringResource(R.string.budget_home_orphans_cta),
                    color = AppColors.Warning,
                    fontSize = 14.sp,
                    fontWeight = n2.k_2.f,
                )
            }
        }
        // A tap on a card opens the line and a long press manages it. The long-press label gives
        // accessibility services a name for the second action.
        lines.forEach { row ->
            val line = row.line
            val kind = line.kind
            val budgeted = row.budgeted
            val spent = row.spent
            // Over means strictly above budget. Spending exactly the budget shows the "left" text
            // with zero.
            val over = spent > budgeted
            // A debt line counts as paid once its full amount is reached.
            val paid = kind == EnvelopeKind.DEBT && budgeted > 0L && spent >= budgeted
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .clip(RoundedCornerShape(20.dp))
                    .background(AppColors.Surface)
                    .combinedClickable(
                        onLongClickLabel = stringResource(R.string.budget_home_manage),
                        role = Role.Button,
                        onLongClick = { onManageLine(line.id) },
                        onClick = { onOpenLine(line.id) },
                    )
                    .padding(horizontal = 16.dp, vertical = 14.dp),
                verticalArrangement = Arrangement.spacedBy(8.dp),
            ) {
                Row(verticalAlignment = Alignment.CenterVertically) {
                    Text(
                        text = line.name,
                        modifier = Modifier.weight(1f),
                        color = AppColors.TextPrimary,
                        fontSize = 16.sp,
                        fontWeight = n2.k_2.f,
                        maxLines = 1,
                    )
                    // Paid is checked before over, so a debt of 100 with 120 spent shows as paid
                    // in green rather than 20 over in red.
                    val status = when {
                        paid -> stringResource(R.string.budget_home_paid)
                        over -> stringResource(R.string.budget_home_card_over, formatMoney(spent - budgeted, currency))
                        else -> stringResource(R.string.budget_home_card_left, formatMoney(budgeted - spent, currency))
                    }
                    val statusColor = when {
                        paid -> AppColors.Success
                        over -> Danger
                        else -> AppColors.TextPrimary
                    }
                    Text(text = status, color = statusColor, fontSize = 14.sp, fontWeight = n2.k_2.d)
                }
                // Long divided by Long would drop the fraction, so spent is converted to Float
                // first: 50 of 200 gives 0.25. A zero budget gives a full bar if anything is
                // spent, otherwise an empty one, which avoids dividing by zero.
                val progress = if (budgeted > 0L) spent.toFloat() / budgeted else if (spent > 0L) 1f else 0f
                ProgressBar(progress = progress, color = when { paid -> AppColors.Success; over -> Danger; else -> AppColors.Primary })
                val spentText = formatMoney(spent, currency)
                val budgetedText = formatMoney(budgeted, currency)
                // Only debt lines get the debt hint after the "spent / budgeted" amounts.
                val debtSuffix = if (kind == EnvelopeKind.DEBT) " · ${stringResource(R.string.budget_hint_debt)}" else ""
                Text(
                    text = "$spentText / $budgetedText$debtSuffix",
                    color = AppColors.TextSecondary,
                    fontSize = 12.sp,
                )
            }
        }
        Text(
            text = stringResource(R.string.budget_hub_envelopes_hint),
            color = AppColors.TextSecondary,
            fontSize = 13.sp,
        )
    }
}

/**
 * Two equal-width pill buttons built from clickable Text. The 13dp top padding lines the label up
 * inside the 48dp height.
 */
@Composable
fun BudgetActionsRow(onRedo: () -> Unit, onAdd: () -> Unit) {
    Row(
        modifier = Modifier.fillMaxWidth().padding(horizontal = 20.dp, vertical = 10.dp),
        horizontalArrangement = Arrangement.spacedBy(10.dp),
    ) {
        Text(
            text = stringResource(R.string.budget_home_redo),
            modifier = Modifier
                .weight(1f)
                .height(48.dp)
                .clip(RoundedCornerShape(24.dp))
                .border(1.dp, AppColors.Border, RoundedCornerShape(24.dp))
                .clickable(role = Role.Button, onClick = onRedo)
                .padding(top = 13.dp),
            color = AppColors.Ink,
            fontSize = 15.sp,
            fontWeight = n2.k_2.d,
            textAlign = TextAlign.Center,
        )
        Text(
            text = stringResource(R.string.budget_home_add),
            modifier = Modifier
                .weight(1f)
                .height(48.dp)
                .clip(RoundedCornerShape(24.dp))
                .background(AppColors.Primary)
                .clickable(role = Role.Button, onClick = onAdd)
                .padding(top = 13.dp),
            color = Color.White,
            fontSize = 15.sp,
            fontWeight = n2.k_2.f,
            textAlign = TextAlign.Center,
        )
    }
}

/**
 * The arrows pass -1 or +1 to onShiftMonth; the caller moves the month and supplies a new state.
 * In payday mode a date range is shown under the month label.
 */
@Composable
fun MonthHeader(state: ForecastUiState, onShiftMonth: (Int) -> Unit) {
    Row(verticalAlignment = Alignment.CenterVertically) {
        Text(
            text = stringResource(R.string.forecast_title),
            modifier = Modifier.weight(1f),
            color = AppColors.Primary,
            fontSize = 22.sp,
            fontWeight = n2.k_2.f,
        )
        IconButton(onClick = { onShiftMonth(-1) }) {
            Icon(Icons.AutoMirrored.Filled.KeyboardArrowLeft, contentDescription = null)
        }
        if (state.paydayMode.isEnabled()) {
            // start and end are epoch milliseconds for the period of state.year and state.month
            // under defaultPayCycle.
            val (start, end) = payPeriodBounds(state.year, state.month, defaultPayCycle)
            // A new formatter is made on each composition in the device locale, so day and month
            // names follow the current locale.
            val format = SimpleDateFormat("d MMM", Locale.getDefault())
            Column(horizontalAlignment = Alignment.CenterHorizontally) {
                Text(
                    text = formatMonthLabel(state.year, state.month),
                    color = AppColors.Ink,
                    fontSize = 15.sp,
                    fontWeight = n2.k_2.d,
                )
                // The range shows the day before the period end as its last day.
                Text(
                    text = stringResource(
                        R.string.budget_pay_month_range,
                        format.format(Date(start)),
                        format.format(Date(end - 86400000L)),
                    ),
                    color = AppColors.TextSecondary,
                    fontSize = 12.sp,
                )
            }
        } else {
            // Outside payday mode only the month label appears, with no range.
            Text(
                text = formatMonthLabel(state.year, state.month),
                color = AppColors.Ink,
                fontSize = 15.sp,
                fontWeight = n2.k_2.d,
            )
        }
        IconButton(onClick = { onShiftMonth(1) }) {
            Icon(Icons.AutoMirrored.Filled.KeyboardArrowRight, contentDescription = null)
        }
    }
}

/**
 * Offers two ways to begin a budget. The assistant card is emphasized and carries a badge, and the
 * manual card does not.
 */
@Composable
fun StartOptions(
    onAssistant: () -> Unit,
    onManual: () -> Unit,
) {
    Column(verticalArrangement = Arrangement.spacedBy(18.dp)) {
        Text(
            text = stringResource(R.string.forecast_title),
            color = AppColors.Primary,
            fontSize = 22.sp,
            fontWeight = n2.k_2.f,
        )
        Caption(stringResource(R.string.budget_q_start))
        Box {
            ChoiceCard(
                stringResource(R.string.budget_start_assistant),
                stringResource(R.string.budget_start_assistant_hint),
                Icons.Outlined.ChecklistRtl,
                AppColors.Primary,
                AppColors.PrimarySoft,
                emphasized = true,
                onClick = onAssistant,
            )
            // Declared after the card inside the same Box, so the badge is drawn on top of the
            // card at its top-end corner.
            Text(
                text = stringResource(R.string.budget_recommended),
                modifier = Modifier
                    .align(Alignment.TopEnd)
                    .padding(12.dp)
                    .clip(RoundedCornerShape(11.dp))
                    .background(AppColors.Primary)
                    .padding(horizontal = 8.dp, vertical = 3.dp),
                color = Color.White,
                fontSize = 11.sp,
                fontWeight = n2.k_2.d,
            )
        }
        ChoiceCard(
            stringResource(R.string.budget_start_manual),
            stringResource(R.string.budget_start_manual_hint),
            hc_2.a(),
            AppColors.Ink,
            AppColors.Surface,
            onClick = onManual,
        )
        Text(
            text = stringResource(R.string.budget_start_footer),
            modifier = Modifier.fillMaxWidth().padding(top = 24.dp),
            color = AppColors.TextSecondary,
            fontSize = 13.sp,
            textAlign = TextAlign.Center,
            lineHeight = 19.sp,
        )
    }
}

/**
 * The title and amount are derived from the saved state on each recomposition, not stored.
 * onCreate receives the kind, the title, the amount (multiplied by 12 if the monthly switch is on)
 * and the chosen group key or null. The sheet is dismissed after every press of the add button.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun CreateBudgetDialog(
    currency: AppCurrency,
    groups: List<CategoryGroup>,
    kindLabel: @Composable (EnvelopeKind) -> String,
    onCreate: (EnvelopeKind, String, Long, String?) -> Unit,
    onDismiss: () -> Unit,
) {
    val kind = rememberSaveable { mutableStateOf(EnvelopeKind.OPERATING) }
    val customTitle = rememberSaveable { mutableStateOf("") }
    // Once set by any edit, this flag stays true. Clearing the field therefore leaves a blank
    // title, which disables the button instead of bringing the default back.
    val titleEdited = rememberSaveable { mutableStateOf(false) }
    val monthly = rememberSaveable { mutableStateOf(false) }
    val amountText = rememberSaveable { mutableStateOf("") }
    val category = rememberSaveable { mutableStateOf<String?>(null) }
    val pickerOpen = rememberSaveable { mutableStateOf(false) }
    // The title follows the selected kind until the user types their own.
    val defaultTitle = kindLabel(kind.value)
    val title = if (titleEdited.value) customTitle.value else defaultTitle
    // A null result means the text could not be read as an amount, and then amount below is null
    // as well.
    val parsedAmount = parseAmount(currency.code, amountText.value)
    // A monthly amount is stored as a yearly one.
    val amount = parsedAmount?.let { if (monthly.value) it * 12 else it }
    // Used as the key around the picker rows, so they are rebuilt when the device language
    // changes.
    val language = Locale.getDefault().language
    ModalBottomSheet(
        onDismissRequest = onDismiss,
        sheetState = rememberModalBottomSheetState(skipPartiallyExpanded = true),
        containerColor = AppColors.SheetBackground,
        dragHandle = null,
    ) {
        Column(
            modifier = Modifier.fillMaxWidth().padding(horizontal = 20.dp, vertical = 12.dp),
            verticalArrangement = Arrangement.spacedBy(12.dp),
        ) {
            Text(text = title, color = AppColors.TextPrimary, fontSize = 20.sp, fontWeight = n2.k_2.f)
            Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                // Only the kind is needed for the chips. The hint text is shown once, in the
                // caption below them.
                budgetCreateHints.forEach { (option, _) ->
                    FilterChip(
                        selected = kind.value == option,
                        onClick = { kind.value = option },
                        label = { Text(kindLabel(option)) },
                    )
                }
            }
            // The caption appears only when the selected kind has an entry in budgetCreateHints.
            budgetCreateHints.firstOrNull { it.first == kind.value }?.let { Caption(stringResource(it.second)) }
            // Until the first edit the field shows the kind's default label. The first keystroke
            // stores the whole edited text as the custom title.
            OutlinedTextField(
                value = title,
                onValueChange = {
                    customTitle.value = it
                    titleEdited.value = true
                },
                modifier = Modifier.fillMaxWidth(),
                singleLine = true,
            )
            OutlinedTextField(
                value = amountText.value,
                onValueChange = { amountText.value = it },
                modifier = Modifier.fillMaxWidth(),
                label = { Text(currency.code) },
                singleLine = true,
            )
            Row(verticalAlignment = Alignment.CenterVertically) {
                // Previews the amount that will be saved, so a yearly total is shown when the
                // monthly switch is on. The preview is empty while the input cannot be parsed.
                Text(
                    text = amount?.let { formatMoney(it, currency) }.orEmpty(),
                    modifier = Modifier.weight(1f),
                    color = AppColors.TextSecondary,
                    fontSize = 13.sp,
                )
                Switch(checked = monthly.value, onCheckedChange = { monthly.value = it })
            }
            // Shows the chosen group's label, or an ellipsis when nothing is chosen or the saved
            // key matches no group. Tapping it opens or closes the list.
            Text(
                text = groups.firstOrNull { it.key == category.value }?.let { localizedLabel(it) } ?: "…",
                modifier = Modifier.fillMaxWidth().clickable { pickerOpen.value = !pickerOpen.value },
                color = AppColors.TextPrimary,
                fontSize = 14.sp,
            )
            // Choosing a row stores the group key and closes the list.
            if (pickerOpen.value) {
                key(language) {
                    groups.forEach { group ->
                        Text(
                            text = localizedLabel(group),
                            modifier = Modifier
                                .fillMaxWidth()
                                .clickable {
                                    category.value = group.key
                                    pickerOpen.value = false
                                }
                                .padding(vertical = 8.dp),
                            color = AppColors.TextSecondary,
                            fontSize = 14.sp,
                        )
                    }
                }
            }
            // The enabled check below makes amount non-null whenever the button can be pressed, so
            // onCreate runs with it, and onDismiss closes the sheet in any case.
            Button(
                onClick = {
                    amount?.let { onCreate(kind.value, title, it, category.value) }
                    onDismiss()
                },
                modifier = Modifier.fillMaxWidth(),
                enabled = title.isNotBlank() && parsedAmount != null && parsedAmount > 0,
            ) {
                Text(stringResource(R.string.budget_home_add))
            }
        }
    }
}

/**
 * Shows a teaser while investing is locked, an empty message when loading found nothing, and one
 * card per opportunity otherwise. While unlocked but not yet loaded, only the heading shows.
 */
@Composable
fun InvestorSection(state: ForecastUiState) {
    val opportunities = state.opportunities
    val loaded = state.opportunitiesLoaded
    Column(verticalArrangement = Arrangement.spacedBy(12.dp)) {
        Text(
            text = stringResource(R.string.plan_investor_section),
            color = AppColors.TextPrimary,
            fontSize = 16.sp,
            fontWeight = n2.k_2.f,
        )
        // The lock check comes first, so a locked state shows the teaser even after opportunities
        // have loaded.
        if (!state.investorUnlocked) {
            Text(
                text = stringResource(R.string.plan_investor_teaser),
                color = AppColors.TextSecondary,
                fontSize = 14.sp,
            )
        } else if (loaded && opportunities.isEmpty()) {
            Text(
                text = stringResource(R.string.forecast_empty_opps),
                color = AppColors.TextSecondary,
                fontSize = 14.sp,
            )
        } else if (loaded) {
            opportunities.forEach { item ->
                Column(
                    modifier = Modifier
                        .fillMaxWidth()
                        .clip(RoundedCornerShape(18.dp))
                        .background(AppColors.Surface)
                        .padding(14.dp),
                    verticalArrangement = Arrangement.spacedBy(4.dp),
                ) {
                    val opportunity = item.opportunity
                    Text(
                        text = opportunity.title,
                        color = AppColors.TextPrimary,
                        fontSize = 16.sp,
                        fontWeight = n2.k_2.f,
                    )
                    Text(text = opportunity.description, color = AppColors.TextSecondary, fontSize = 13.sp)
                    // One formatted line holds the risk level, horizon and liquidity, in the order
                    // the string resource expects.
                    Text(
                        text = stringResource(
                            R.string.forecast_risk,
                            opportunity.riskLevel,
                            opportunity.horizon,
                            opportunity.liquidity,
                        ),
                        color = AppColors.TextPrimary,
                        fontSize = 13.sp,
                    )
                    // The net yield is passed to the string resource as it is, and the resource
                    // decides how it is formatted.
                    Text(
                        text = stringResource(R.string.forecast_net_yield, item.netYield),
                        color = AppColors.TextPrimary,
                        fontSize = 13.sp,
                    )
                }
            }
        }
    }
}

// Uses the string resource named after the group's key when there is one,
// otherwise the stored name with only its first letter capitalized.
@Composable
fun localizedLabel(group: CategoryGroup): String {
    // getIdentifier looks up a string by its resource name at run time and returns 0 when there is
    // none.
    val context: Context = LocalContext.current
    val resId = context.resources.getIdentifier(group.key, "string", context.packageName)
    if (resId != 0) return stringResource(resId)
    // For example, a group named "GROCERIES" with no matching resource shows as "Groceries".
    return group.name.lowercase().replaceFirstChar { it.titlecase(Locale.getDefault()) }
}
