/*
 * Composables for a savings-plan screen built around an EvdaliaProjection: header, reminder and
 * next-period cards, progress and history sections, a collapsible payment schedule, and a sheet
 * that wraps an editable plan form. EvdaliaPlanContent passes the same projection and currency
 * down to every card, and each card reads the projection fields it needs and forwards user actions
 * through callbacks. ScheduleSection keeps its expand and dialog flags in saveable state, so they
 * survive configuration changes. PlanForm keeps each field in its own saveable state and derives
 * count, fee, total and end date again on every recomposition. It hands onSubmit a copy of its
 * initial PlanFormState, and formatAmount turns minor-unit amounts into the editable fee text.
 */
package app.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.Button
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.FilterChip
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Switch
import androidx.compose.material3.Text
import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableLongStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp

import com.talrara.gestionfinancesperso.R

import app.design.SectionCard
import app.design.SectionHeader
import app.design.StatusBadge
import app.design.StatusColors
import app.finance.ContributionStatus
import app.finance.Currency2
import app.finance.Frequency
import app.finance.EvdaliaGroup
import app.finance.EvdaliaPeriod
import app.finance.EvdaliaProjection
import app.schedule.periodDate
import com.talrara.gestionfinancesperso.presentation.theme.AppColors
import app.util.formatCurrency
import app.util.formatDate
import app.util.parseAmount

import java.math.BigDecimal
import java.math.BigInteger
import java.util.Locale

/**
 * Frequencies offered as chips in PlanForm; a plan whose initial frequency is not in this list
 * shows no selected chip but keeps that frequency on submit.
 */
val planFrequencies: List<Frequency> =
    listOf(Frequency.WEEKLY, Frequency.BIWEEKLY, Frequency.MONTHLY, Frequency.QUARTERLY)

/**
 * Label and value on one line: the label's weight takes all leftover width, so the value stays
 * right-aligned; emphasized switches the value to bold titleSmall.
 */
@Composable
fun PlanSummaryRow(
    label: String,
    value: String,
    valueColor: Color = AppColors.textPrimary,
    emphasized: Boolean = false,
) {
    Row(modifier = Modifier.fillMaxWidth(), verticalAlignment = Alignment.CenterVertically) {
        Text(
            label,
            modifier = Modifier.weight(1f),
            color = AppColors.textPrimary,
            style = MaterialTheme.typography.bodySmall,
        )
        Text(
            value,
            color = valueColor,
            fontWeight = if (emphasized) FontWeight.Bold else FontWeight.SemiBold,
            style = if (emphasized) MaterialTheme.typography.titleSmall else MaterialTheme.typography.bodyMedium,
        )
    }
}

/**
 * Card for the upcoming period, with an accent colour worked out here and passed to
 * NextPeriodContent along with the projection and callback.
 */
@Composable
fun NextPeriodCard(
    projection: EvdaliaProjection,
    currency: Currency2,
    onRecordContribution: () -> Unit,
) {
    val nextPeriod = projection.nextPeriod
    val daysUntil = projection.daysUntilNext
    // No next period means everything is paid; otherwise the colour follows how close the due date is.
    val accentColor = when {
        nextPeriod == null -> StatusColors.paid
        // Checks run in order, so an overdue period is late before the seven-day test: daysUntil
        // -2 gives late, 3 gives due, 12 gives the plain accent, and a null daysUntil with a
        // pending period also falls through to the accent.
        daysUntil != null && daysUntil < 0L -> StatusColors.late
        daysUntil != null && daysUntil <= 7L -> StatusColors.due
        else -> AppColors.accent
    }
    Card(
        shape = RoundedCornerShape(18.dp),
        colors = CardDefaults.cardColors(containerColor = MaterialTheme.colorScheme.surface),
        elevation = CardDefaults.cardElevation(),
    ) {
        NextPeriodContent(nextPeriod, projection, currency, onRecordContribution, daysUntil, accentColor)
    }
}

/**
 * One schedule line: a circle with the period number, the due date and amount, and a status badge;
 * the row is tappable only when onClick is given.
 */
@Composable
fun PeriodRow(
    period: EvdaliaPeriod,
    amount: Long,
    currency: Currency2,
    onClick: (() -> Unit)?,
) {
    // Status ordinals: paid, late, due, upcoming.
    val (statusLabel, statusColor) = when (period.status.ordinal) {
        // Matching is on ordinal, so reordering ContributionStatus changes the labels silently,
        // and a fifth entry would reach the throwing else branch.
        0 -> stringResource(R.string.evdalia_period_paid) to StatusColors.paid
        1 -> stringResource(R.string.evdalia_period_late) to StatusColors.late
        2 -> stringResource(R.string.evdalia_period_due) to StatusColors.due
        3 -> stringResource(R.string.evdalia_turn_upcoming) to AppColors.textMuted
        else -> throw NoWhenBranchMatchedException()
    }
    // The click label reuses the contribution title string for accessibility services; with a null
    // onClick no clickable modifier is added at all.
    val clickModifier = if (onClick != null) {
        Modifier.clickable(onClickLabel = stringResource(R.string.evdalia_contrib_title), onClick = onClick)
    } else {
        Modifier
    }
    // clickable comes before padding in the chain, so the touch and ripple area spans the full row
    // width, padding included.
    Row(
        modifier = Modifier.fillMaxWidth().then(clickModifier).padding(horizontal = 16.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // The tinted circle uses the status colour at 15% alpha behind full-strength text of the
        // same colour.
        Box(
            modifier = Modifier.size(28.dp).background(statusColor.copy(alpha = 0.15f), CircleShape),
            contentAlignment = Alignment.Center,
        ) {
            Text(
                period.number.toString(),
                color = statusColor,
                fontWeight = FontWeight.Bold,
                style = MaterialTheme.typography.labelMedium,
            )
        }
        Column(modifier = Modifier.weight(1f).padding(start = 12.dp)) {
            Text(formatDate(period.dueDate), fontWeight = FontWeight.Medium)
            Text(
                formatCurrency(amount, currency),
                color = AppColors.textMuted,
                style = MaterialTheme.typography.labelSmall,
            )
        }
        StatusBadge(statusLabel, statusColor)
    }
}

/**
 * Bottom sheet holding the plan editor; skipPartiallyExpanded makes it open straight to full
 * height, and both dismissal and content callbacks pass through unchanged.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun EditPlanSheet(
    group: EvdaliaGroup,
    projection: EvdaliaProjection,
    currency: Currency2,
    onSave: (PlanFormState) -> Unit,
    onDismiss: () -> Unit,
) {
    ModalBottomSheet(
        onDismissRequest = onDismiss,
        sheetState = rememberModalBottomSheetState(skipPartiallyExpanded = true),
    ) {
        EditPlanSheetContent(group, projection, currency, onSave, onDismiss)
    }
}

/**
 * Header card on the alternate surface colour; the content and the edit action are handled by
 * PlanHeaderContent.
 */
@Composable
fun PlanHeaderCard(
    projection: EvdaliaProjection,
    currency: Currency2,
    onEditPlan: () -> Unit,
) {
    Card(
        shape = RoundedCornerShape(20.dp),
        colors = CardDefaults.cardColors(containerColor = AppColors.surfaceAlt),
    ) {
        PlanHeaderContent(projection, currency, onEditPlan)
    }
}

/**
 * Stacks the plan sections in a fixed order with 12dp gaps; entries and onEntrySelected are used
 * only by the schedule section's contribution dialog.
 */
@Composable
fun EvdaliaPlanContent(
    projection: EvdaliaProjection,
    currency: Currency2,
    onRecordContribution: () -> Unit,
    onEditPlan: () -> Unit,
    remindersEnabled: Boolean,
    onRemindersChange: (Boolean) -> Unit,
    entries: List<Any>,
    onEntrySelected: (Any, Any) -> Unit,
) {
    Column(verticalArrangement = Arrangement.spacedBy(12.dp)) {
        PlanHeaderCard(projection, currency, onEditPlan)
        ReminderCard(projection, currency, remindersEnabled, onRemindersChange)
        NextPeriodCard(projection, currency, onRecordContribution)
        SectionCard { PlanProgressContent(projection, currency) }
        SectionCard { PlanHistoryContent(projection, currency) }
        ScheduleSection(projection, currency, entries, onEntrySelected)
    }
}

@Composable
fun ReminderCard(
    projection: EvdaliaProjection,
    currency: Currency2,
    remindersEnabled: Boolean,
    onRemindersChange: (Boolean) -> Unit,
) {
    // Uses <= so an overpaid plan with a negative remaining counts as settled too.
    val settled = projection.remaining <= 0L
    Card(
        shape = RoundedCornerShape(18.dp),
        colors = CardDefaults.cardColors(containerColor = MaterialTheme.colorScheme.surface),
    ) {
        ReminderContent(settled, projection, currency, remindersEnabled, onRemindersChange)
    }
}

/**
 * Shows the schedule header, an optional expand toggle and a card of period rows, and opens
 * ContributionDialog when showDialog is set.
 */
@Composable
fun ScheduleSection(
    projection: EvdaliaProjection,
    currency: Currency2,
    entries: List<Any>,
    onEntrySelected: (Any, Any) -> Unit,
) {
    // Both flags use rememberSaveable, so the expanded list and an open dialog are restored after
    // rotation; ScheduleList receives showDialog itself, and the dialog's close lambda resets it.
    val expanded = rememberSaveable { mutableStateOf(false) }
    val showDialog = rememberSaveable { mutableStateOf(false) }
    if (showDialog.value) {
        ContributionDialog(entries, currency, onEntrySelected, { showDialog.value = false })
    }
    val periods = projection.periods
    // When every period is paid, indexOfFirst returns -1 and the index is moved to the end of the
    // list, so the window below still lands on the final periods.
    var firstUnpaid = periods.indexOfFirst { it.status != ContributionStatus.PAID }
    if (firstUnpaid < 0) {
        firstUnpaid = periods.size
    }
    // Collapsed view starts at the last paid period.
    val start = (firstUnpaid - 1).coerceAtLeast(0)
    // Collapsing happens only above five periods. For example, with 10 periods and 3 paid,
    // firstUnpaid is 3, start is 2, and indices 2 to 5 show. With none paid it shows the first
    // four, and with all paid it shows only the last period.
    val visiblePeriods = if (!expanded.value && periods.size > 5) periods.drop(start).take(4) else periods
    // The toggle is offered under the same over-five condition, so short schedules always list
    // every period and have nothing to expand.
    SectionHeader(
        title = stringResource(R.string.evdalia_proj_schedule),
        action = if (periods.size > 5) {
            { ScheduleToggle(expanded, projection) }
        } else {
            null
        },
    )
    Card(
        shape = RoundedCornerShape(16.dp),
        colors = CardDefaults.cardColors(containerColor = MaterialTheme.colorScheme.surface),
    ) {
        ScheduleList(visiblePeriods, projection, currency, showDialog)
    }
}

/**
 * Plan editor whose preview and submit button follow the typed values live; when scheduleLocked is
 * true the start date and frequency stay as in initial but are still submitted.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun PlanForm(
    currency: Currency2,
    initial: PlanFormState,
    submitLabel: String,
    scheduleLocked: Boolean,
    onSubmit: (PlanFormState) -> Unit,
) {
    val context = LocalContext.current
    // Every field is kept in rememberSaveable, so edits survive configuration changes; later
    // changes to initial are ignored once these are created.
    val name = rememberSaveable { mutableStateOf(initial.name) }
    val startDate = rememberSaveable { mutableLongStateOf(initial.startDate) }
    // The frequency is stored by enum name, a plain saveable String, and turned back with valueOf
    // on each recomposition.
    val frequencyName = rememberSaveable { mutableStateOf(initial.frequency.name) }
    val periodCountText = rememberSaveable { mutableStateOf(initial.periodCount.toString()) }
    val feeEnabled = rememberSaveable { mutableStateOf(initial.fee > 0L) }
    val feeText = rememberSaveable { mutableStateOf(formatAmount(currency.decimals, initial.fee)) }

    val frequency = Frequency.valueOf(frequencyName.value)
    // The per-period amount is not editable here; it comes straight from initial.
    val amount = initial.amount
    // Non-numeric or empty text gives 0, which disables submit, while any number is clamped to
    // 1..520, so "0" becomes 1 and "999" becomes 520.
    val periodCount = periodCountText.value.toIntOrNull()?.coerceIn(1, 520) ?: 0
    // A fee counts only while the switch is on; text that parseAmount rejects counts as no fee.
    val fee = if (feeEnabled.value) parseAmount(currency.decimals, feeText.value) ?: 0L else 0L
    // Int times Long, so the total is computed as a Long in minor units.
    val total = periodCount * amount
    // The end date is the date of the last period, index periodCount - 1; with no valid count the
    // start date is shown instead.
    val endDate = if (periodCount > 0) {
        periodDate(periodCount - 1, startDate.longValue, frequency)
    } else {
        startDate.longValue
    }

    Column(verticalArrangement = Arrangement.spacedBy(10.dp)) {
        OutlinedTextField(
            value = name.value,
            onValueChange = { name.value = it },
            modifier = Modifier.fillMaxWidth(),
            label = { PlanNameLabel() },
            singleLine = true,
        )
        // Date and frequency controls are hidden when the schedule is locked; showDatePicker
        // receives the saveable startDate state.
        if (!scheduleLocked) {
            OutlinedButton(
                onClick = { showDatePicker(context, startDate) },
                modifier = Modifier.fillMaxWidth(),
            ) {
                Text(formatDate(startDate.longValue))
            }
            Text(
                stringResource(R.string.evdalia_plan_frequency),
                color = AppColors.textMuted,
                style = MaterialTheme.typography.labelLarge,
            )
            Row(
                modifier = Modifier.horizontalScroll(rememberScrollState()),
                horizontalArrangement = Arrangement.spacedBy(6.dp),
            ) {
                for (option in planFrequencies) {
                    FilterChip(
                        selected = frequency == option,
                        onClick = { frequencyName.value = option.name },
                        label = { FrequencyLabel(option) },
                    )
                }
            }
        }
        Row(verticalAlignment = Alignment.CenterVertically) {
            Column(modifier = Modifier.weight(1f)) {
                Text(
                    stringResource(R.string.ristourne_fee_toggle),
                    fontWeight = FontWeight.SemiBold,
                    style = MaterialTheme.typography.bodyMedium,
                )
                Text(
                    stringResource(R.string.evdalia_plan_fee_toggle_hint),
                    color = AppColors.textMuted,
                    style = MaterialTheme.typography.labelSmall,
                )
            }
            Switch(checked = feeEnabled.value, onCheckedChange = { feeEnabled.value = it })
        }
        Row(horizontalArrangement = Arrangement.spacedBy(10.dp)) {
            OutlinedTextField(
                value = periodCountText.value,
                onValueChange = { periodCountText.value = it },
                modifier = Modifier.weight(1f),
                label = { PeriodCountLabel() },
                suffix = { FrequencyUnitLabel(frequency) },
                keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Number),
                singleLine = true,
            )
            // Turning the switch off hides the field but keeps its text, so turning it back on
            // restores the earlier fee.
            if (feeEnabled.value) {
                OutlinedTextField(
                    value = feeText.value,
                    onValueChange = { feeText.value = it },
                    modifier = Modifier.weight(1f),
                    label = { FeeLabel() },
                    suffix = { FeeSuffix() },
                    keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Decimal),
                    singleLine = true,
                )
            }
        }
        // The preview needs a positive amount and a valid count. For example, with amount 5000 and
        // 12 periods the total is 60000.
        if (amount > 0L && periodCount > 0) {
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .background(AppColors.surfaceAlt, RoundedCornerShape(14.dp))
                    .padding(12.dp),
                verticalArrangement = Arrangement.spacedBy(2.dp),
            ) {
                Text(
                    stringResource(R.string.evdalia_plan_preview).uppercase(Locale.ROOT),
                    color = AppColors.textMuted,
                    style = MaterialTheme.typography.labelSmall,
                )
                // The displayed fee is capped at the total, so a fee of 70000 against a 60000
                // total shows as 60000.
                Text(
                    stringResource(
                        R.string.evdalia_plan_preview_body,
                        periodCount,
                        formatCurrency(amount, currency),
                        formatCurrency(total, currency),
                        formatCurrency(if (fee > total) total else fee, currency),
                    ),
                    color = AppColors.textPrimary,
                    style = MaterialTheme.typography.bodySmall,
                )
                // The net is floored at zero for display only; the submitted fee is the parsed
                // value, not the capped one.
                val net = total - fee
                Text(
                    stringResource(
                        R.string.evdalia_plan_preview_net,
                        formatCurrency(if (net < 0L) 0L else net, currency),
                        formatDate(endDate),
                    ),
                    color = AppColors.accent,
                    fontWeight = FontWeight.Bold,
                    style = MaterialTheme.typography.titleSmall,
                )
            }
        }
        // Submits a copy of initial with the edited fields, so fields the form does not edit, such
        // as amount, pass through unchanged.
        Button(
            onClick = {
                onSubmit(
                    initial.copy(
                        name = name.value,
                        startDate = startDate.longValue,
                        frequency = frequency,
                        periodCount = periodCount,
                        fee = fee,
                    )
                )
            },
            modifier = Modifier.fillMaxWidth(),
            enabled = periodCount > 0,
        ) {
            Text(submitLabel)
        }
    }
}

/**
 * Turns minor units into plain decimal text: with 2 decimal places 12345 gives "123.45" and 12000
 * gives "120", since toPlainString avoids "1.2E+2". A zero value is built explicitly with scale 0,
 * so it always reads "0".
 */
fun formatAmount(decimalPlaces: Int, amount: Long): String =
    BigDecimal.valueOf(amount).movePointLeft(decimalPlaces).let { value ->
        if (value.signum() == 0) BigDecimal(BigInteger.ZERO, 0) else value.stripTrailingZeros()
    }.toPlainString()
