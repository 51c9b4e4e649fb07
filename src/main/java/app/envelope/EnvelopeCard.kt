package app.envelope

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import app.budget.Granularity
import app.dashboard.ui.NegativeColor
import app.dashboard.ui.PositiveColor
import app.dashboard.ui.progressBar
import app.finance.Currency
import app.finance.EnvelopeAnalysis
import app.ui.theme.MutedTextColor
import app.ui.theme.PlannedColor
import app.ui.theme.SpentColor
import app.util.formatCurrency
import com.talrara.gestionfinancesperso.R
import java.util.Locale

@Composable
internal fun EnvelopeCard(
    envelope: EnvelopeAnalysis,
    appCurrency: Currency,
    horizon: Granularity,
    ringColor: Color
) {
    Row(
        modifier = Modifier.fillMaxWidth().padding(16.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // Executed vs planned for the selected horizon.
        val executed = envelope.executedMinor
        val planned = envelope.plannedMinor
        // A zero or negative plan gives 0% instead of dividing by zero. Overspending goes past
        // 100; executed 15 000 against planned 10 000 gives 150.0.
        val pct = if (planned <= 0) 0.0 else executed * 100.0 / planned
        val caption = stringResource(R.string.envelope_ring_caption)
        progressBar(percent = pct, color = ringColor, caption = caption)

        Spacer(modifier = Modifier.size(16.dp))

        Column(verticalArrangement = Arrangement.spacedBy(6.dp)) {
            kpiTile(
                stringResource(R.string.envelope_kpi_spent),
                formatCurrency(executed, appCurrency),
                SpentColor
            )
            // Only MONTH gets the monthly wording. Every other Granularity uses the yearly label.
            // The horizon changes only the label, not the amount.
            kpiTile(
                stringResource(
                    if (horizon ==
                        Granularity.MONTH
                    ) {
                        R.string.envelope_kpi_planned_month
                    } else {
                        R.string.envelope_kpi_planned_year
                    }
                ),
                formatCurrency(planned, appCurrency),
                PlannedColor
            )
            // Remaining money: >= 0 is "left", negative is "over" with the absolute overage.
            val remaining = planned - executed
            // The amount is always shown as a magnitude. For example, planned 10 000 and executed
            // 12 500 give remaining −2 500, shown as "over" 2 500 in NegativeColor.
            kpiTile(
                stringResource(
                    if (remaining >=
                        0L
                    ) {
                        R.string.envelope_kpi_left
                    } else {
                        R.string.envelope_kpi_over
                    }
                ),
                formatCurrency(
                    kotlin.math.abs(
                        remaining
                    ),
                    appCurrency
                ),
                if (remaining >= 0L) PositiveColor else NegativeColor
            )
        }
    }
}

@Composable
internal fun StatCardContent(
    valueColor: Color,
    label: String,
    value: String,
    caption: String?
) {
    Column(
        modifier = Modifier.padding(horizontal = 14.dp, vertical = 12.dp),
        verticalArrangement = Arrangement.spacedBy(2.dp)
    ) {
        // Locale.ROOT keeps uppercasing the same whatever the device locale.
        Text(
            text = label.uppercase(Locale.ROOT),
            color = MutedTextColor,
            overflow = TextOverflow.Ellipsis,
            maxLines = 1,
            style = MaterialTheme.typography.labelSmall
        )
        Text(
            text = value,
            color = valueColor,
            fontWeight = FontWeight.SemiBold,
            overflow = TextOverflow.Ellipsis,
            maxLines = 1,
            style = MaterialTheme.typography.titleMedium
        )
        // A null caption leaves the row out. A caption may wrap to two lines, while the label and
        // value are cut to one line with an ellipsis.
        if (caption != null) {
            Text(
                text = caption,
                color = MutedTextColor,
                maxLines = 2,
                style = MaterialTheme.typography.labelSmall
            )
        }
    }
}
