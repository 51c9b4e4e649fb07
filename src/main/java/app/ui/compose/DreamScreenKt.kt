/*
 * Renders a savings-goal card and the dialog that edits the goal. DreamPlanner owns a saved
 * visibility flag: tapping the card opens DreamDetails, and confirming calls onSave with title,
 * amount in minor units and an optional target date before closing the dialog. Inside the card,
 * DreamStatus picks which figures to show from the plan's verdict. DreamLevers adds action buttons
 * only for the GAP and NO_DATE verdicts. Both use one per-currency amount formatter and
 * formatMonthYear for dates, while ProgressBar draws the saved and ristourne shares of a target as
 * weighted segments.
 */
package app.ui.compose

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Button
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import app.budget3.GoalPlanner
import app.dashboard.ui.ProgressColors
import app.dashboard.ui.SharedUiComponents
import app.finance.Currency2
import app.finance.DreamPlan
import app.finance.GoalStatus
import app.finance.LifeGoal
import com.talrara.gestionfinancesperso.presentation.theme.AppColors
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import kotlin.math.abs
import com.talrara.gestionfinancesperso.R

/** Colour of the ristourne segment in [ProgressBar]. */
val RistourneColor = Color(0xFFC5A059)

@Composable
fun DreamPlanner(dreamPlan: DreamPlan?, goal: LifeGoal?, currency: Currency2, onSave: (String, Long, Long?) -> Unit, onAdoptHorizon: () -> Unit, onOpenRistourne: () -> Unit, onOpenBudget: () -> Unit) {
    // rememberSaveable keeps the dialog open across configuration changes as well as
    // recompositions.
    var dreamModalVisible by rememberSaveable { mutableStateOf(false) }
    // The lambda is rebuilt only when currency changes, and the same instance goes to DreamStatus
    // and DreamLevers so both format amounts the same way.
    val formatter = remember(currency) { { amountMinor: Long -> formatAmount(amountMinor, currency) } }
    Card(
        shape = RoundedCornerShape(18.dp),
        colors = CardDefaults.cardColors(containerColor = MaterialTheme.colorScheme.surface),
    ) {
        // clickable comes before padding, so the padded margin of the card is tappable too.
        Column(
            modifier = Modifier.fillMaxWidth().clickable { dreamModalVisible = true }.padding(16.dp),
            verticalArrangement = Arrangement.spacedBy(8.dp),
        ) {
            // With a null plan the card body is empty but still opens the editor when tapped,
            // which is how a first goal can be entered.
            if (dreamPlan != null) {
                DreamStatus(dreamPlan, formatter)
                DreamLevers(dreamPlan, formatter, onAdoptHorizon, onOpenRistourne, onOpenBudget)
            }
        }
    }
    // onConfirm forwards the values to onSave first and only then hides the dialog.
    if (dreamModalVisible) {
        DreamDetails(
            goal = goal,
            currency = currency,
            onDismiss = { dreamModalVisible = false },
            onConfirm = { title, amountMinor, targetDateEpochMs ->
                onSave(title, amountMinor, targetDateEpochMs)
                dreamModalVisible = false
            },
        )
    }
}

@Composable
fun DreamDetails(goal: LifeGoal?, currency: Currency2, onDismiss: () -> Unit, onConfirm: (String, Long, Long?) -> Unit) {
    // These initial values are read only when the dialog first enters composition, so a change to
    // goal while it is open does not reset the fields.
    var label by rememberSaveable { mutableStateOf(goal?.title.orEmpty()) }
    // The field holds the raw minor-unit integer, not a formatted amount; on confirm, text that
    // toLongOrNull cannot parse is saved as 0.
    var amountText by rememberSaveable { mutableStateOf(goal?.targetAmountMinor?.toString().orEmpty()) }
    // Pick the sample horizon (in years) closest to the goal's current target date.
    val presetYears = goal?.targetDateEpochMs?.let { target ->
        val nowYear = Calendar.getInstance().get(Calendar.YEAR)
        // Only calendar years are compared, so a target in January next year, read in December,
        // counts as 1 year away.
        val yearsAway = Calendar.getInstance().apply { timeInMillis = target }.get(Calendar.YEAR) - nowYear
        // minByOrNull returns the first closest step on a tie (steps 1 and 3 with 2 years away
        // give 1) and null when there is no goal date or no steps.
        GoalPlanner.presetSteps.minByOrNull { sampleYear ->
            abs(sampleYear - yearsAway)
        }
    }
    // Starting from the preset means an untouched selection keeps the goal's exact stored date
    // rather than a rounded one.
    var selectedYears by rememberSaveable { mutableStateOf(presetYears) }
    AlertDialog(
        onDismissRequest = onDismiss,
        confirmButton = {
            TextButton(onClick = {
                val years = selectedYears
                val targetDateEpochMs = if (years != null && years != presetYears) {
                    // Only a step different from the preset yields a new date: now plus that many
                    // years, keeping today's day and time.
                    Calendar.getInstance().apply { add(Calendar.YEAR, years) }.timeInMillis
                } else {
                    // Covers no selection and re-picking the preset step; the stored date,
                    // possibly null, is passed through unchanged.
                    goal?.targetDateEpochMs
                }
                onConfirm(label, amountText.toLongOrNull() ?: 0L, targetDateEpochMs)
            }) {
                Text(text = stringResource(android.R.string.ok))
            }
        },
        dismissButton = {
            TextButton(onClick = onDismiss) {
                Text(text = stringResource(android.R.string.cancel))
            }
        },
        title = { Text(text = stringResource(R.string.daf_dream_edit_title)) },
        text = {
            Column(verticalArrangement = Arrangement.spacedBy(8.dp)) {
                OutlinedTextField(value = label, onValueChange = { label = it }, singleLine = true)
                // Any text is accepted here; the only validation is the parse at confirm time.
                OutlinedTextField(value = amountText, onValueChange = { amountText = it }, singleLine = true)
                Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                    // One button per preset step, with the chosen one in bold; once a step is
                    // picked there is no way back to a null selection.
                    GoalPlanner.presetSteps.forEach { years ->
                        TextButton(onClick = { selectedYears = years }) {
                            Text(text = years.toString(), fontWeight = if (selectedYears == years) FontWeight.Bold else null)
                        }
                    }
                }
            }
        },
    )
}

/**
 * Chooses the rows to show by verdict. REACHED shows only a success caption, and NO_DATE shows
 * capacity with a prompt to set a horizon. Any other verdict shows only the no-capacity warning.
 */
@Composable
fun DreamStatus(dreamPlan: DreamPlan, format: (Long) -> String) {
    val projectedDate = dreamPlan.projectedDateEpochMs
    when (dreamPlan.verdict) {
        GoalStatus.REACHED -> SharedUiComponents.CaptionText(stringResource(R.string.daf_dream_reached), ProgressColors.success)
        // ON_TRACK and GAP share the horizon, required, ristourne and capacity rows and differ
        // only in the closing caption.
        GoalStatus.ON_TRACK, GoalStatus.GAP -> {
            dreamPlan.targetDateEpochMs?.let { LabeledValue(stringResource(R.string.daf_dream_horizon), formatMonthYear(it)) }
            // A missing required amount is shown as a formatted zero.
            LabeledValue(stringResource(R.string.daf_dream_required), format(dreamPlan.requiredMonthlyMinor ?: 0L))
            // The ristourne row is hidden when its monthly amount is zero or negative.
            if (dreamPlan.ristourneMonthlyMinor > 0L) {
                LabeledValue(stringResource(R.string.daf_dream_ristourne_monthly), format(dreamPlan.ristourneMonthlyMinor))
            }
            LabeledValue(stringResource(R.string.daf_dream_capacity), format(dreamPlan.capacityMonthlyMinor))
            if (dreamPlan.verdict == GoalStatus.ON_TRACK) {
                SharedUiComponents.CaptionText(stringResource(R.string.daf_dream_on_track), ProgressColors.success)
            } else {
                SharedUiComponents.CaptionText(stringResource(R.string.daf_dream_gap, format(dreamPlan.gapMonthlyMinor)), ProgressColors.warning)
                // The at-pace date appears only when the plan has a projection, in secondary
                // colour here but highlighted in the NO_DATE branch.
                projectedDate?.let { Text(text = stringResource(R.string.daf_dream_at_pace, formatMonthYear(it)), color = AppColors.textSecondary, style = MaterialTheme.typography.bodySmall) }
            }
        }
        GoalStatus.NO_DATE -> {
            LabeledValue(stringResource(R.string.daf_dream_capacity), format(dreamPlan.capacityMonthlyMinor))
            projectedDate?.let { Text(text = stringResource(R.string.daf_dream_at_pace, formatMonthYear(it)), color = AppColors.highlight, style = MaterialTheme.typography.bodySmall) }
            Text(text = stringResource(R.string.daf_dream_set_horizon), color = AppColors.textSecondary, style = MaterialTheme.typography.labelSmall)
        }
        else -> Text(text = stringResource(R.string.daf_dream_no_capacity), color = ProgressColors.warning, style = MaterialTheme.typography.bodySmall)
    }
}

/**
 * Draws nothing unless the verdict is GAP or NO_DATE. Both get the heading and the ristourne and
 * budget buttons. GAP adds two hint lines and, when a projection exists, a button to adopt it.
 */
@Composable
fun DreamLevers(dreamPlan: DreamPlan, format: (Long) -> String, onAdoptHorizon: () -> Unit, onOpenRistourne: () -> Unit, onOpenBudget: () -> Unit) {
    val verdict = dreamPlan.verdict
    if (verdict != GoalStatus.GAP && verdict != GoalStatus.NO_DATE) return
    Text(text = stringResource(R.string.daf_dream_levers), color = AppColors.textSecondary, style = MaterialTheme.typography.labelSmall)
    if (verdict == GoalStatus.GAP) {
        Text(text = stringResource(R.string.daf_dream_lever_ristourne, format(dreamPlan.gapMonthlyMinor)), style = MaterialTheme.typography.bodySmall)
        Text(text = stringResource(R.string.daf_dream_lever_budget), style = MaterialTheme.typography.bodySmall)
    }
    Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
        Button(onClick = onOpenRistourne) {
            Text(text = stringResource(R.string.daf_dream_open_ristourne))
        }
        OutlinedButton(onClick = onOpenBudget) {
            Text(text = stringResource(R.string.daf_dream_open_budget))
        }
    }
    val projectedDate = dreamPlan.projectedDateEpochMs
    // Offering the projected date only under GAP relies on the same field DreamStatus shows as the
    // at-pace date.
    if (verdict == GoalStatus.GAP && projectedDate != null) {
        TextButton(onClick = onAdoptHorizon) {
            Text(text = stringResource(R.string.daf_dream_adopt_horizon, formatMonthYear(projectedDate)))
        }
    }
}

/**
 * The label takes all remaining width through its weight, which pushes the value to the right
 * edge.
 */
@Composable
fun LabeledValue(label: String, value: String) {
    Row(modifier = Modifier.fillMaxWidth(), verticalAlignment = Alignment.CenterVertically) {
        Text(text = label, modifier = Modifier.weight(1.0f, true), color = AppColors.textSecondary, style = MaterialTheme.typography.bodySmall)
        Spacer(Modifier.width(8.dp))
        Text(text = value, fontWeight = FontWeight.SemiBold, style = MaterialTheme.typography.bodySmall)
    }
}

/**
 * Example with target 1000, saved 600 and ristourne 600: saved is 0.6, ristourne is clamped to
 * 0.4, and the empty remainder segment is skipped.
 */
@Composable
fun ProgressBar(saved: Long, ristourne: Long, target: Long, height: Float = 8.0f) {
    // A target below 1 becomes 1 to avoid dividing by zero, so any positive saved amount against a
    // zero target fills the bar.
    val denominator = if (target >= 1) target else 1L
    val savedFraction = ((if (saved < 0) 0L else saved).toFloat() / denominator.toFloat()).coerceIn(0.0f, 1.0f)
    // Clamping to 1 minus the saved fraction keeps the two filled segments from exceeding the full
    // width.
    val ristourneFraction = ((if (ristourne >= 0) ristourne else 0L).toFloat() / denominator.toFloat()).coerceIn(0.0f, 1.0f - savedFraction)
    Row(modifier = Modifier.fillMaxWidth().height(height.dp).clip(RoundedCornerShape((height / 2).dp)).background(AppColors.surface)) {
        // Zero fractions are skipped because Compose rejects a weight that is not positive.
        if (savedFraction > 0.0f) Spacer(modifier = Modifier.fillMaxHeight().weight(savedFraction, true).background(AppColors.primary))
        if (ristourneFraction > 0.0f) Spacer(modifier = Modifier.fillMaxHeight().weight(ristourneFraction, true).background(RistourneColor))
        // The unfilled remainder is a plain spacer, so the surface background shows through.
        if (1.0f - savedFraction - ristourneFraction > 0.0f) Spacer(modifier = Modifier.fillMaxHeight().weight(1.0f - savedFraction - ristourneFraction, true))
    }
}

/**
 * Divides by 10 to the power of minorUnits, clamped to 0..4, then abbreviates. With 2 minor units,
 * 123456789 becomes 1234567.89 and prints as "1.2 M", and 2400000 prints as "24 k". Negative
 * amounts never reach the k or M branches, so -500000 prints as "-5000".
 */
private fun formatAmount(amountMinor: Long, currency: Currency2): String {
    var divisor = 1L
    repeat(currency.minorUnits.coerceIn(0, 4)) { divisor *= 10 }
    val amount = amountMinor.toDouble() / divisor
    return if (amount >= 1000000.0) String.format(Locale.getDefault(), "%.1f M", amount / 1000000) else if (amount >= 1000.0) String.format(Locale.getDefault(), "%.0f k", amount / 1000) else String.format(Locale.getDefault(), "%.0f", amount)
}

/**
 * A new formatter is built on each call, giving abbreviated month and four-digit year in the
 * default locale and time zone.
 */
private fun formatMonthYear(epochMs: Long): String = SimpleDateFormat("MMM yyyy", Locale.getDefault()).format(Date(epochMs))
