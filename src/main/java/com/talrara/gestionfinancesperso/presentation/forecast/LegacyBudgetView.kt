/*
 * Renders the forecast screen from one ForecastUiState snapshot and sends every user edit back out
 * through callbacks, keeping no state of its own. The currency gates most of the screen: without
 * it only the title and the investor section appear, because every amount needs it for formatting.
 * The draft budget-line form reads its values from state and changes them only through the onDraft
 * callbacks, so the caller must supply a new state for any edit to show. A private helper turns
 * each BudgetLineKind into a label, and a Canvas chart plots the cash series, drawing actual and
 * projected stretches differently.
 */
package com.talrara.gestionfinancesperso.presentation.forecast

import androidx.compose.foundation.Canvas
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.Button
import androidx.compose.material3.Card
import androidx.compose.material3.FilterChip
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.PathEffect
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp
import com.talrara.gestionfinancesperso.R
import com.talrara.gestionfinancesperso.domain.model.BudgetLineKind
import com.talrara.gestionfinancesperso.domain.model.CashSeriesPoint
import com.talrara.gestionfinancesperso.presentation.theme.Emerald
import com.talrara.gestionfinancesperso.presentation.theme.Gold
import com.talrara.gestionfinancesperso.presentation.theme.GoldDeep
import com.talrara.gestionfinancesperso.presentation.theme.TealDark
import com.talrara.gestionfinancesperso.presentation.util.formatMoney
import com.talrara.gestionfinancesperso.presentation.util.stringResourceOrName

// Vue « classique » (cashflow + plan annuel + formulaire de poste).

@Composable
fun LegacyBudgetView(
    state: ForecastUiState,
    onDraftTitle: (String) -> Unit,
    onDraftAmount: (String) -> Unit,
    onDraftGroup: (Long?) -> Unit,
    onDraftKind: (BudgetLineKind) -> Unit,
    onSaveBudget: () -> Unit,
    onSuggestBudget: () -> Unit
) {
    // Read once at the top of the composable, because group labels are resolved with
    // ctx.stringResourceOrName from g.nameResName, a stored name rather than the integer id that
    // stringResource takes.
    val ctx = LocalContext.current
    Column(verticalArrangement = Arrangement.spacedBy(12.dp)) {
        Text(
            text = stringResource(R.string.forecast_title),
            style = MaterialTheme.typography.headlineSmall
        )
        // When currency is null, the remaining-to-live card, the chart, the budget plan and the
        // add-line form are all skipped together; only the investor section below still renders.
        state.currency?.let { ccy ->
            Card(modifier = Modifier.fillMaxWidth()) {
                Column(
                    modifier = Modifier.padding(16.dp),
                    verticalArrangement = Arrangement.spacedBy(6.dp)
                ) {
                    Text(stringResource(R.string.forecast_remaining))
                    Text(
                        formatMoney(state.remainingToLiveMinor, ccy),
                        style = MaterialTheme.typography.headlineSmall
                    )
                    // The same cushionReady flag also decides, further down, whether premium users
                    // see the opportunity list, so changing its meaning affects both places.
                    if (state.cushionReady) {
                        Text(stringResource(R.string.forecast_cushion_ok))
                    } else {
                        Text(
                            stringResource(
                                R.string.forecast_cushion_missing,
                                formatMoney(state.cushionRequiredMinor, ccy)
                            )
                        )
                    }
                    // fxHint is already display text, not a resource id, and the line is omitted
                    // entirely when it is null.
                    state.fxHint?.let { Text(it, color = Emerald, style = MaterialTheme.typography.bodySmall) }
                }
            }

            // The chart, its legend and the lowest-balance line appear only when a series exists.
            state.series?.let { series ->
                Text(stringResource(R.string.plan_series_title), style = MaterialTheme.typography.titleMedium)
                Card(modifier = Modifier.fillMaxWidth()) {
                    Column(modifier = Modifier.padding(12.dp), verticalArrangement = Arrangement.Top) {
                        // With an empty point list the chart draws nothing and takes no space, yet
                        // the legend row below is still shown.
                        LegacyCashSeriesChart(points = series.points)
                        Spacer(Modifier.height(8.dp))
                        Row(horizontalArrangement = Arrangement.spacedBy(16.dp)) {
                            Text(stringResource(R.string.plan_legend_actual), color = GoldDeep)
                            Text(stringResource(R.string.plan_legend_projected), color = Gold)
                        }
                        // The lowest-balance sentence needs lowestLabel; the formatted
                        // lowestBalanceMinor is the first format argument and the label the
                        // second.
                        series.lowestLabel?.let {
                            Text(
                                stringResource(
                                    R.string.plan_lowest,
                                    formatMoney(series.lowestBalanceMinor, ccy),
                                    it
                                ),
                                style = MaterialTheme.typography.bodySmall
                            )
                        }
                    }
                }
            }

            // Everything from here to the save button depends on budgetSummary, so a user cannot
            // add a budget line until a summary exists.
            state.budgetSummary?.let { summary ->
                Text(
                    text = stringResource(R.string.plan_summary_title, summary.year),
                    style = MaterialTheme.typography.titleMedium
                )
                Card(modifier = Modifier.fillMaxWidth()) {
                    Column(
                        modifier = Modifier.padding(14.dp),
                        verticalArrangement = Arrangement.spacedBy(4.dp)
                    ) {
                        // These three lines join the label and amount with ": " in code instead of
                        // passing the amount as a format argument, so the separator is not
                        // translatable.
                        Text(stringResource(R.string.plan_summary_planned) + ": " + formatMoney(summary.plannedExpenseMinor, ccy))
                        Text(stringResource(R.string.plan_summary_received) + ": " + formatMoney(summary.receivedIncomeMinor, ccy))
                        Text(stringResource(R.string.plan_summary_executed) + ": " + formatMoney(summary.executedExpenseMinor, ccy))
                    }
                }
                Text(
                    text = stringResource(R.string.plan_budget_title, summary.year),
                    style = MaterialTheme.typography.titleMedium
                )
                if (summary.lines.isEmpty()) {
                    Text(stringResource(R.string.plan_budget_empty))
                } else {
                    // Each execution entry becomes its own card showing kind, title, executed
                    // against planned, any child posts, and the year-to-date pace.
                    summary.lines.forEach { exec ->
                        Card(modifier = Modifier.fillMaxWidth()) {
                            Column(
                                modifier = Modifier.padding(12.dp),
                                verticalArrangement = Arrangement.spacedBy(4.dp)
                            ) {
                                Text(
                                    legacyKindLabel(exec.line.kind),
                                    color = TealDark,
                                    style = MaterialTheme.typography.labelMedium
                                )
                                Text(exec.line.title, style = MaterialTheme.typography.titleSmall)
                                // Arguments go in the order executed amount, planned amount,
                                // execution percentage; the placeholders in plan_budget_exec must
                                // follow the same order.
                                Text(
                                    stringResource(
                                        R.string.plan_budget_exec,
                                        formatMoney(exec.executedMinor, ccy),
                                        formatMoney(exec.line.plannedMinor, ccy),
                                        exec.executionPct
                                    )
                                )
                                // Child posts are listed only when there are any; their count
                                // fills the header string before the list.
                                if (exec.children.isNotEmpty()) {
                                    Text(
                                        stringResource(R.string.plan_budget_posts, exec.children.size),
                                        style = MaterialTheme.typography.bodySmall
                                    )
                                    exec.children.forEach { child ->
                                        Text(
                                            "· ${child.line.title}: " +
                                                formatMoney(child.executedMinor, ccy) +
                                                " / " +
                                                formatMoney(child.line.plannedMinor, ccy),
                                            style = MaterialTheme.typography.bodySmall
                                        )
                                    }
                                }
                                // The expected year-to-date amount is shown for every line,
                                // whether or not it is ahead of pace.
                                Text(
                                    stringResource(
                                        R.string.plan_budget_pace,
                                        formatMoney(exec.expectedYtdMinor, ccy)
                                    ),
                                    style = MaterialTheme.typography.bodySmall
                                )
                                // Only the ahead-of-pace case gets an extra message, in the
                                // theme's tertiary colour; nothing is shown otherwise.
                                if (exec.aheadOfPace) {
                                    Text(
                                        stringResource(R.string.plan_budget_ahead),
                                        color = MaterialTheme.colorScheme.tertiary
                                    )
                                }
                            }
                        }
                    }
                }

                OutlinedButton(onClick = onSuggestBudget, modifier = Modifier.fillMaxWidth()) {
                    Text(stringResource(R.string.plan_budget_suggest))
                }

                Text(stringResource(R.string.plan_budget_add), style = MaterialTheme.typography.titleSmall)
                Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                    // DEBT is left out of the choices, so of the five kinds four chips appear;
                    // existing DEBT lines still get a label through legacyKindLabel.
                    BudgetLineKind.entries.filter { it != BudgetLineKind.DEBT }.forEach { kind ->
                        FilterChip(
                            selected = state.draftKind == kind,
                            onClick = { onDraftKind(kind) },
                            label = { Text(legacyKindLabel(kind)) }
                        )
                    }
                }
                // The field shows state.draftTitle, so typed text appears only after onDraftTitle
                // leads the caller to supply an updated state.
                OutlinedTextField(
                    value = state.draftTitle,
                    onValueChange = onDraftTitle,
                    label = { Text(stringResource(R.string.labels_title)) },
                    singleLine = true,
                    modifier = Modifier.fillMaxWidth()
                )
                // The decimal keyboard only changes the on-screen keyboard; whatever text arrives
                // is passed unchanged to onDraftAmount.
                OutlinedTextField(
                    value = state.draftAmount,
                    onValueChange = onDraftAmount,
                    label = { Text(stringResource(R.string.labels_amount)) },
                    singleLine = true,
                    keyboardOptions = KeyboardOptions(
                        keyboardType = KeyboardType.Decimal
                    ),
                    modifier = Modifier.fillMaxWidth()
                )
                Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                    // Selecting this chip sends null, meaning no group; it counts as selected
                    // whenever draftGroupId is null.
                    FilterChip(
                        selected = state.draftGroupId == null,
                        onClick = { onDraftGroup(null) },
                        label = { Text(stringResource(R.string.labels_group)) }
                    )
                    // Groups whose code is "INCOME" are not offered for a new budget line; each
                    // other group chip sends its id.
                    state.groups.filter { it.code != "INCOME" }.forEach { g ->
                        FilterChip(
                            selected = state.draftGroupId == g.id,
                            onClick = { onDraftGroup(g.id) },
                            label = { Text(ctx.stringResourceOrName(g.nameResName)) }
                        )
                    }
                }
                // onSaveBudget takes no arguments, so the caller must build the new line from the
                // draft fields it already holds.
                Button(onClick = onSaveBudget, modifier = Modifier.fillMaxWidth()) {
                    Text(stringResource(R.string.plan_budget_add_save))
                }
            }
        }

        Text(stringResource(R.string.plan_investor_section), style = MaterialTheme.typography.titleMedium)
        // Without premium only a teaser appears; with premium but no ready cushion, nothing
        // appears under the section title.
        if (!state.premiumActive) {
            Text(
                text = stringResource(R.string.plan_investor_teaser),
                style = MaterialTheme.typography.bodyMedium
            )
        } else {
            if (state.cushionReady) {
                Text(
                    text = stringResource(R.string.forecast_opportunities),
                    style = MaterialTheme.typography.titleMedium
                )
                // An empty match list shows a message in place of cards.
                if (state.matched.isEmpty()) {
                    Text(stringResource(R.string.forecast_empty_opps))
                } else {
                    state.matched.forEach { match ->
                        Card(modifier = Modifier.fillMaxWidth()) {
                            Column(
                                modifier = Modifier.padding(14.dp),
                                verticalArrangement = Arrangement.spacedBy(4.dp)
                            ) {
                                Text(match.opportunity.title, style = MaterialTheme.typography.titleMedium)
                                Text(match.opportunity.sector)
                                // The risk string receives the risk level, then the minimum and
                                // maximum yield percentages, in that order.
                                Text(
                                    stringResource(
                                        R.string.forecast_risk,
                                        match.opportunity.riskLevel,
                                        match.opportunity.yieldMinPct,
                                        match.opportunity.yieldMaxPct
                                    )
                                )
                                // The expected net yield is the match's own figure, shown beside
                                // the opportunity's raw yield range.
                                Text(stringResource(R.string.forecast_net_yield, match.expectedNetYieldPct))
                            }
                        }
                    }
                }
            }
        }
    }
}

@Composable
private fun legacyKindLabel(kind: BudgetLineKind): String =
    when (kind) {
        BudgetLineKind.OPERATING -> stringResource(R.string.plan_budget_kind_operating)
        BudgetLineKind.DISCRETIONARY -> stringResource(R.string.plan_budget_kind_discretionary)
        BudgetLineKind.DEBT -> stringResource(R.string.plan_budget_kind_debt)
        BudgetLineKind.SAVINGS -> stringResource(R.string.plan_budget_kind_savings)
        BudgetLineKind.INVESTMENT -> stringResource(R.string.plan_budget_kind_investment)
    }

@Composable
private fun LegacyCashSeriesChart(points: List<CashSeriesPoint>) {
    // Returning early also avoids minOf and maxOf, which would throw on an empty list.
    if (points.isEmpty()) return
    val minV = points.minOf { it.balanceMinor }.toFloat()
    val maxV = points.maxOf { it.balanceMinor }.toFloat()
    // The floor of 1 keeps a flat series from dividing by zero: if every balance is 500, range
    // becomes 1 and every point sits at 0.95 of the height.
    val range = (maxV - minV).coerceAtLeast(1f)
    // These colours must match the legend under the chart, which uses GoldDeep for actual and Gold
    // for projected.
    val actual = GoldDeep
    val projected = Gold
    Canvas(
        modifier = Modifier
            .fillMaxWidth()
            .height(160.dp)
    ) {
        // With one point the divisor is 2 instead of 0; that point is at index 0, so it is drawn
        // at x = 0. With four points on a 300 px width, stepX is 100 and points land at 0, 100,
        // 200 and 300.
        val stepX = size.width / (if (points.size == 1) 2f else (points.size - 1).toFloat())
        // The lowest balance maps to 0.95 of the height and the highest to 0.10, keeping a margin
        // at top and bottom; for a 200 px canvas that is y = 190 and y = 20.
        fun yOf(balance: Long): Float =
            size.height - ((balance - minV) / range * size.height * 0.85f) - size.height * 0.05f

        // Draws one segment between each pair of neighbours, so a single point gives no segments,
        // only its dot.
        for (i in 0 until points.lastIndex) {
            val a = points[i]
            val b = points[i + 1]
            // A segment is solid only when both ends are actual, so the link from the last actual
            // point to the first projected one is already dashed.
            val solid = a.isActual && b.isActual
            drawLine(
                color = if (solid) actual else projected,
                start = Offset(i * stepX, yOf(a.balanceMinor)),
                end = Offset((i + 1) * stepX, yOf(b.balanceMinor)),
                strokeWidth = 5f,
                cap = StrokeCap.Round,
                pathEffect = if (solid) null else PathEffect.dashPathEffect(floatArrayOf(16f, 12f))
            )
        }
        // Dots are drawn after the lines so they sit on top, each coloured by its own isActual
        // flag.
        points.forEachIndexed { i, p ->
            drawCircle(
                color = if (p.isActual) actual else projected,
                radius = 8f,
                center = Offset(i * stepX, yOf(p.balanceMinor))
            )
        }
    }
}
