/*
 * Renders the body of a project card in Compose: a header row with a status caption, then either
 * the payout summary or the next payment. The header caption is picked from nextPayment and
 * daysUntilDue and drawn in the caller's statusColor. With no next payment, the body shows the net
 * pot and payout date. Otherwise it shows the contribution, due date, period index and schedule, a
 * warning-coloured catch-up line when periods are late, and a button that calls onOpenTimetable.
 * Every amount is formatted with the member Currency2.
 */
package app.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Button
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import app.finance.EvdaliaPeriod
import app.finance.EvdaliaProjection
import app.finance.Currency2
import app.ui.components.CaptionText
import app.dashboard.ui.ProgressColors
import com.talrara.gestionfinancesperso.presentation.theme.AppColors
import app.util.formatCurrency
import app.util.formatDate
import com.talrara.gestionfinancesperso.R
import java.util.Locale

/**
 * Body of the "current project" card: a header with the due status, then either the
 * payout summary once everything is paid, or the next payment with an optional
 * catch-up notice and a button opening the timetable.
 */
@Composable
private fun ProjectCardContent(
    nextPayment: EvdaliaPeriod?,
    project: EvdaliaProjection,
    member: Currency2,
    onOpenTimetable: () -> Unit,
    daysUntilDue: Long?,
    statusColor: Color,
) {
    Column(
        modifier = Modifier.fillMaxWidth().padding(16.dp),
        verticalArrangement = Arrangement.spacedBy(8.dp),
    ) {
        Row(verticalAlignment = Alignment.CenterVertically) {
            // Weight 1f lets the label take the spare width, which pushes the caption to the row's
            // right end; Locale.ROOT keeps the uppercasing the same whatever the device locale.
            Text(
                stringResource(R.string.evdalia_proj_todo).uppercase(Locale.ROOT),
                modifier = Modifier.weight(1f),
                style = MaterialTheme.typography.labelSmall,
                color = AppColors.sectionLabel,
            )
            // Branch order matters: nextPayment is checked first, so a fully paid project shows
            // the all-paid text even when daysUntilDue is set.
            CaptionText(when {
                nextPayment == null -> stringResource(R.string.evdalia_proj_all_paid)
                // A pending payment with no known day count gives an empty caption.
                daysUntilDue == null -> ""
                // The negative count is negated for display, so daysUntilDue = -3 shows the late
                // text with 3.
                daysUntilDue < 0 -> stringResource(R.string.evdalia_kpi_late_days, -daysUntilDue)
                daysUntilDue == 0L -> stringResource(R.string.evdalia_today)
                else -> stringResource(R.string.evdalia_kpi_in_days, daysUntilDue)
            }, statusColor)
        }

        if (nextPayment == null) {
            // Every period is paid: show the payout summary.
            Text(
                stringResource(R.string.evdalia_proj_done_body,
                    formatCurrency(project.netPotMinor, member),
                    formatDate(project.payoutEpochMs)),
                style = MaterialTheme.typography.bodyMedium,
                color = AppColors.bodyText,
            )
        } else {
            // The arguments follow the placeholder order of evdalia_proj_next_body: amount, due
            // date, period index, schedule.
            Text(
                stringResource(R.string.evdalia_proj_next_body,
                    formatCurrency(project.contributionMinor, member),
                    formatDate(nextPayment.dueEpochMs),
                    nextPayment.index,
                    project.schedule),
                style = MaterialTheme.typography.titleSmall,
                color = AppColors.bodyText,
                fontWeight = FontWeight.SemiBold,
            )
            // The catch-up line appears only while latePeriods is above zero.
            if (project.latePeriods > 0) {
                Text(
                    stringResource(R.string.evdalia_proj_catch_up,
                        project.latePeriods,
                        formatCurrency(project.lateAmountMinor, member)),
                    style = MaterialTheme.typography.bodySmall,
                    color = ProgressColors.warning,
                )
            }
            // The timetable button appears only while a payment remains.
            Button(onClick = onOpenTimetable, modifier = Modifier.fillMaxWidth()) {
                Text(stringResource(R.string.evdalia_proj_open_timetable))
            }
        }

    }
}
