/*
 * Renders the budget dashboard's summary header from a BudgetDashboardModel, a currency, a horizon
 * and a count of orphans. Planned and executed totals, their percentage and the count of overspent
 * lines are computed once at the top and reused by the hero card, the KPI tiles and the warning
 * row. The hero card shows the model's own heroMinor, not a value derived here, next to a progress
 * ring. Two KPI rows follow, and a warning row appears only when at least one line is overspent.
 * All amounts stay in minor units until formatMoney turns them into text.
 */
package com.talrara.gestionfinancesperso.presentation.forecast.components

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.WarningAmber
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp

import com.talrara.gestionfinancesperso.R
import com.talrara.gestionfinancesperso.domain.model.Currency
import com.talrara.gestionfinancesperso.presentation.components.KpiColors
import com.talrara.gestionfinancesperso.presentation.components.KpiRow
import com.talrara.gestionfinancesperso.presentation.components.KpiTile
import com.talrara.gestionfinancesperso.presentation.components.ProgressRing
import com.talrara.gestionfinancesperso.presentation.forecast.BudgetDashboardModel
import com.talrara.gestionfinancesperso.presentation.forecast.BudgetHorizon
import com.talrara.gestionfinancesperso.presentation.theme.CardGradientStart
import com.talrara.gestionfinancesperso.presentation.theme.Expense
import com.talrara.gestionfinancesperso.presentation.theme.GoldDeep
import com.talrara.gestionfinancesperso.presentation.theme.Muted
import com.talrara.gestionfinancesperso.presentation.util.formatMoney

@Composable
fun BudgetKpiHeader(
    dashboard: BudgetDashboardModel,
    currency: Currency,
    horizon: BudgetHorizon,
    orphanCount: Int,
) {
    // Both totals add up minor units across every line, so lines with no plan still add their
    // spending to executed.
    val planned = dashboard.lines.sumOf { it.plannedMinor }
    val executed = dashboard.lines.sumOf { it.executedMinor }
    // The planned > 0 guard avoids dividing by zero and shows 0% when nothing is planned. The
    // result is not capped: planned 50000 and executed 62500 give 125.0.
    val pct = if (planned > 0) executed * 100.0 / planned else 0.0
    // Only lines with a positive plan can count as over. A line planned at 0 that has 3000
    // executed is left out here, even though it still counts in executed above.
    val overCount = dashboard.lines.count { it.plannedMinor > 0 && it.executedMinor > it.plannedMinor }

    Column(verticalArrangement = Arrangement.spacedBy(10.dp)) {
        Card(
            shape = RoundedCornerShape(20.dp),
            colors = CardDefaults.cardColors(containerColor = CardGradientStart),
        ) {
            Row(
                modifier = Modifier.fillMaxWidth().padding(16.dp),
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.Start,
            ) {
                Column(modifier = Modifier.weight(1f), verticalArrangement = Arrangement.spacedBy(4.dp)) {
                    // Any horizon other than MONTH uses the annual label, and the text is
                    // upper-cased after it is resolved.
                    Text(
                        text = stringResource(
                            if (horizon == BudgetHorizon.MONTH) R.string.forecast_remaining
                            else R.string.budget_hero_annual_remaining,
                        ).uppercase(),
                        style = MaterialTheme.typography.labelSmall,
                        color = Muted,
                    )
                    // A negative heroMinor switches the colour from GoldDeep to Expense.
                    Text(
                        formatMoney(dashboard.heroMinor, currency),
                        style = MaterialTheme.typography.headlineSmall,
                        fontWeight = FontWeight.Bold,
                        color = if (dashboard.heroMinor < 0) Expense else GoldDeep,
                    )
                    // This hint follows the same MONTH-or-other split as the label above.
                    Text(
                        text = stringResource(
                            if (horizon == BudgetHorizon.MONTH) R.string.budget_kpi_hint_month
                            else R.string.budget_kpi_hint_year,
                        ),
                        style = MaterialTheme.typography.bodySmall,
                        color = Muted,
                    )
                }
                Spacer(Modifier.width(12.dp))
                // The ring gets the same unclamped pct, so it can receive values above 100.
                ProgressRing(
                    pct = pct,
                    size = 96.dp,
                    strokeWidth = 10.dp,
                    caption = stringResource(R.string.envelope_ring_caption),
                )
            }
        }
        KpiRow {
            KpiTile(
                label = stringResource(R.string.budget_kpi_planned),
                value = formatMoney(planned, currency),
            )
            // Spent takes its colour from pct through KpiColors.forPct, so it stays in step with
            // the ring.
            KpiTile(
                label = stringResource(R.string.envelope_kpi_spent),
                value = formatMoney(executed, currency),
                valueColor = KpiColors.forPct(pct),
            )
        }
        KpiRow {
            KpiTile(
                label = stringResource(R.string.budget_kpi_over),
                value = "$overCount / ${dashboard.lines.size}",
                valueColor = if (overCount > 0) KpiColors.over else KpiColors.ok,
            )
            KpiTile(
                label = stringResource(R.string.budget_kpi_orphans),
                value = orphanCount.toString(),
                valueColor = if (orphanCount > 0) KpiColors.warn else KpiColors.ok,
                hint = if (orphanCount > 0) {
                    stringResource(R.string.budget_kpi_orphans_hint)
                } else {
                    null
                },
            )
        }
        // This row uses the same overCount > 0 condition that turns the over tile to
        // KpiColors.over, so the warning and the red tile always appear together.
        if (overCount > 0) {
            Row(
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.spacedBy(6.dp),
            ) {
                Icon(
                    Icons.Outlined.WarningAmber,
                    contentDescription = null,
                    tint = KpiColors.over,
                )
                Text(
                    stringResource(R.string.budget_kpi_over_hint),
                    style = MaterialTheme.typography.bodySmall,
                    color = KpiColors.over,
                )
            }
        }
    }
}
