/*
 * Renders the budget planning dashboard as a stateless Compose column with these parts: a horizon
 * toggle, a KPI header, one progress card per budget line, a year-only summary and cash-series
 * chart, an optional add-line form and an investor section. Every value arrives as a parameter,
 * and every user action goes back out through a callback keyed by line id or draft value. The
 * caller therefore owns the draft fields, the form-open flag and the selected horizon.
 * BudgetCashSeriesChart draws the forecast points on a Canvas, scaling balances between the series
 * minimum and maximum and styling each segment by whether both of its ends are actual.
 */
package com.talrara.gestionfinancesperso.presentation.forecast.components

import androidx.compose.foundation.Canvas
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Card
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.PathEffect
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.talrara.gestionfinancesperso.R
import com.talrara.gestionfinancesperso.domain.model.BudgetLineKind
import com.talrara.gestionfinancesperso.domain.model.CashSeriesForecast
import com.talrara.gestionfinancesperso.domain.model.CashSeriesPoint
import com.talrara.gestionfinancesperso.domain.model.CategoryGroup
import com.talrara.gestionfinancesperso.domain.model.Currency
import com.talrara.gestionfinancesperso.domain.model.MatchedOpportunity
import com.talrara.gestionfinancesperso.presentation.components.SectionTitle
import com.talrara.gestionfinancesperso.presentation.forecast.BudgetDashboardModel
import com.talrara.gestionfinancesperso.presentation.forecast.BudgetHorizon
import com.talrara.gestionfinancesperso.presentation.forecast.BudgetLineCardModel
import com.talrara.gestionfinancesperso.presentation.theme.Gold
import com.talrara.gestionfinancesperso.presentation.theme.GoldDeep
import com.talrara.gestionfinancesperso.presentation.util.formatMoney

/**
 * Holds no state of its own, so toggling the form, editing a draft or switching horizon only
 * changes the screen once the caller feeds the new value back in.
 */
@Composable
fun BudgetDashboardView(
    dashboard: BudgetDashboardModel,
    currency: Currency,
    horizon: BudgetHorizon,
    forecast: CashSeriesForecast?,
    investorUnlocked: Boolean,
    showOpportunities: Boolean,
    matched: List<MatchedOpportunity>,
    addFormOpen: Boolean,
    draftTitle: String,
    draftAmount: String,
    draftKind: BudgetLineKind,
    draftGroupId: Long?,
    groups: List<CategoryGroup>,
    onHorizonChange: (BudgetHorizon) -> Unit,
    onToggleAddForm: () -> Unit,
    onDraftTitle: (String) -> Unit,
    onDraftAmount: (String) -> Unit,
    onDraftKind: (BudgetLineKind) -> Unit,
    onDraftGroup: (Long?) -> Unit,
    onSaveBudget: () -> Unit,
    onSuggestBudget: () -> Unit,
    onOpenLine: (Long) -> Unit,
    onEditLine: (Long) -> Unit,
    onDeleteLine: (Long) -> Unit,
    orphanCount: Int = 0,
    modifier: Modifier = Modifier,
) {
    Column(
        modifier = modifier.fillMaxWidth(),
        verticalArrangement = Arrangement.spacedBy(14.dp),
    ) {
        BudgetHorizonToggle(selected = horizon, onSelected = onHorizonChange)
        // orphanCount defaults to 0 and reaches only the KPI header.
        BudgetKpiHeader(dashboard, currency, horizon, orphanCount = orphanCount)

        SectionTitle(stringResource(R.string.plan_budget_title, dashboard.year))
        Text(
            stringResource(R.string.budget_lines_tap_hint),
            style = MaterialTheme.typography.bodySmall,
            color = MaterialTheme.colorScheme.onSurfaceVariant,
        )

        // Each card's lambdas capture that line's own id, so open, edit and delete always target
        // the card that was tapped.
        dashboard.lines.forEach { line ->
            BudgetLineProgressCard(
                model = line,
                currency = currency,
                onOpen = { onOpenLine(line.id) },
                onEdit = { onEditLine(line.id) },
                onDelete = { onDeleteLine(line.id) },
            )
        }

        // The summary card and the cash-series chart appear only on the yearly horizon, while the
        // line cards above show for every horizon.
        if (horizon == BudgetHorizon.YEAR) {
            Card(modifier = Modifier.fillMaxWidth()) {
                Column(
                    modifier = Modifier.padding(14.dp),
                    verticalArrangement = Arrangement.spacedBy(4.dp),
                ) {
                    Text(
                        stringResource(R.string.plan_summary_title, dashboard.year),
                        style = MaterialTheme.typography.titleSmall,
                    )
                    // The three totals are minor-unit amounts formatted with the same currency as
                    // the line cards, so they read consistently with them.
                    Text(
                        "${stringResource(R.string.plan_summary_planned)}: ${
                            formatMoney(dashboard.plannedTotalMinor, currency)
                        }",
                    )
                    Text(
                        "${stringResource(R.string.plan_summary_received)}: ${
                            formatMoney(dashboard.receivedIncomeMinor, currency)
                        }",
                    )
                    Text(
                        "${stringResource(R.string.plan_summary_executed)}: ${
                            formatMoney(dashboard.executedExpenseMinor, currency)
                        }",
                    )
                }
            }

            // When forecast is null, the whole series section, including its title, is skipped
            // rather than shown empty.
            forecast?.let { result ->
                Text(
                    stringResource(R.string.plan_series_title),
                    style = MaterialTheme.typography.titleMedium,
                )
                Card(modifier = Modifier.fillMaxWidth()) {
                    Column(modifier = Modifier.padding(12.dp)) {
                        BudgetCashSeriesChart(points = result.points)
                        Spacer(Modifier.height(8.dp))
                        // The legend colours match the chart, with GoldDeep for actual points and
                        // solid segments and Gold for projected ones.
                        Row(horizontalArrangement = Arrangement.spacedBy(16.dp)) {
                            Text(
                                stringResource(R.string.plan_legend_actual),
                                color = GoldDeep,
                            )
                            Text(
                                stringResource(R.string.plan_legend_projected),
                                color = Gold,
                            )
                        }
                        // The lowest-balance sentence is shown only when lowestLabel is non-null,
                        // and the amount itself comes from lowestBalanceMinor.
                        result.lowestLabel?.let { label ->
                            Text(
                                stringResource(
                                    R.string.plan_lowest,
                                    formatMoney(result.lowestBalanceMinor, currency),
                                    label,
                                ),
                                style = MaterialTheme.typography.bodySmall,
                            )
                        }
                    }
                }
            }
        }

        // The label flips with addFormOpen, but the click only calls onToggleAddForm, and the form
        // opens when the caller passes the flag back as true.
        OutlinedButton(onClick = onToggleAddForm, modifier = Modifier.fillMaxWidth()) {
            Text(
                stringResource(
                    if (addFormOpen) R.string.budget_hide_add_form else R.string.plan_budget_add,
                ),
            )
        }

        if (addFormOpen) {
            // The suggest button is always enabled from this screen, and the draft values and
            // their callbacks are passed straight through.
            BudgetAddLineSection(
                draftTitle = draftTitle,
                draftAmount = draftAmount,
                draftKind = draftKind,
                draftGroup = draftGroupId,
                groups = groups,
                showSuggestButton = true,
                onDraftTitle = onDraftTitle,
                onDraftAmount = onDraftAmount,
                onDraftKind = onDraftKind,
                onDraftGroup = onDraftGroup,
                onSaveBudget = onSaveBudget,
                onSuggestBudget = onSuggestBudget,
            )
        }

        Text(
            stringResource(R.string.plan_investor_section),
            style = MaterialTheme.typography.titleMedium,
        )
        // The branches are tested in order, so a locked investor section shows the teaser whatever
        // showOpportunities is. If the section is unlocked but showOpportunities is false, nothing
        // appears under the heading.
        when {
            !investorUnlocked -> Text(
                stringResource(R.string.plan_investor_teaser),
                style = MaterialTheme.typography.bodyMedium,
            )
            showOpportunities -> {
                Text(
                    stringResource(R.string.forecast_opportunities),
                    style = MaterialTheme.typography.titleMedium,
                )
                if (matched.isEmpty()) {
                    Text(stringResource(R.string.forecast_empty_opps))
                } else {
                    matched.forEach { match ->
                        Card(modifier = Modifier.fillMaxWidth()) {
                            Column(
                                modifier = Modifier.padding(14.dp),
                                verticalArrangement = Arrangement.spacedBy(4.dp),
                            ) {
                                Text(
                                    match.opportunity.title,
                                    style = MaterialTheme.typography.titleMedium,
                                )
                                Text(match.opportunity.sector)
                                // The format arguments are the risk level, then the minimum and
                                // maximum yield percentages, in that order.
                                Text(
                                    stringResource(
                                        R.string.forecast_risk,
                                        match.opportunity.riskLevel,
                                        match.opportunity.yieldMinPct,
                                        match.opportunity.yieldMaxPct,
                                    ),
                                )
                                Text(
                                    stringResource(
                                        R.string.forecast_net_yield,
                                        match.expectedNetYieldPct,
                                    ),
                                )
                            }
                        }
                    }
                }
            }
        }
    }
}

/**
 * Draws a 160 dp line chart of balances, with one circle per point at evenly spaced x positions.
 */
@Composable
fun BudgetCashSeriesChart(
    points: List<CashSeriesPoint>,
) {
    // The early return keeps minOf and maxOf away from an empty list, where they would throw.
    if (points.isEmpty()) return
    val min = points.minOf { it.balanceMinor }.toFloat()
    // The range is floored at 1 so the division below never hits zero. For example, if every
    // balance is 500, the range is 1 and every point sits on the bottom margin line at 95% of the
    // height.
    val range = maxOf(1f, points.maxOf { it.balanceMinor } - min)
    Canvas(modifier = Modifier.fillMaxWidth().height(160.dp)) {
        // For n points the x positions run from 0 to the full width, so 5 points on 400 px give a
        // step of 100. A single point is divided by 2 but is still drawn at x = 0, and no segment
        // is drawn for it.
        val step = size.width / (if (points.size == 1) 2f else (points.size - 1).toFloat())
        // Balances are mapped onto 85% of the height, above a 5% bottom margin.
        for (i in 0 until points.lastIndex) {
            val p0 = points[i]
            val p1 = points[i + 1]
            // Canvas y grows downward, so subtracting from the height puts larger balances higher.
            // With a height of 200, min 100 and range 400, a balance of 500 gives y = 200 − 170 −
            // 10 = 20, and a balance of 100 gives y = 190.
            val y0 = size.height - ((p0.balanceMinor - min) / range * size.height * 0.85f) - size.height * 0.05f
            val y1 = size.height - ((p1.balanceMinor - min) / range * size.height * 0.85f) - size.height * 0.05f
            // A segment is solid only when both ends are actual, so the segment joining the last
            // actual point to the first projected one is already dashed.
            val actual = p0.isActual && p1.isActual
            drawLine(
                color = if (actual) GoldDeep else Gold,
                start = Offset(i * step, y0),
                end = Offset((i + 1) * step, y1),
                strokeWidth = 5f,
                cap = StrokeCap.Round,
                pathEffect = if (actual) {
                    null
                } else {
                    // The dash pattern is 16 px drawn and 12 px skipped, starting at phase 0.
                    PathEffect.dashPathEffect(floatArrayOf(16f, 12f), 0f)
                },
            )
        }
        // Circles are drawn after all segments so they sit on top of the line ends. Their y uses
        // the same formula as the segments so the two stay aligned.
        points.forEachIndexed { i, p ->
            val y = size.height - ((p.balanceMinor - min) / range * size.height * 0.85f) - size.height * 0.05f
            drawCircle(
                color = if (p.isActual) GoldDeep else Gold,
                radius = 8f,
                center = Offset(i * step, y),
            )
        }
    }
}
