/*
 * Draws two KpiTile entries in a RowScope, pairing a value from each DafPillar with a target from
 * DafSettings and a color from that pillar's status. The same two pillar slots feed both layouts,
 * so in the non-zero layout savings carries the cushion figure and debt carries the budget figure.
 */
package app.ui.compose

import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import app.finance.DafPillar
import app.finance.DafSettings
import app.ui.components.KpiTile
import com.talrara.gestionfinancesperso.R

// Body of the two KPI rows: [kind] 0 shows savings rate and debt ratio, any other value cushion and budget.
class KpiRowContent(
    private val savings: DafPillar,
    private val targets: DafSettings,
    private val debt: DafPillar,
    private val kind: Int,
) : @Composable RowScope.() -> Unit {
    @Composable
    override fun invoke(scope: RowScope) {
        when (kind) {
            0 -> {
                scope.KpiTile(
                    title = stringResource(R.string.daf_pillar_savings),
                    value = savings.value?.let { formatPercent(it) } ?: "—",
                    subtitle = stringResource(R.string.daf_target_min, targets.savingsRateTargetPct),
                    color = statusColor(savings.status),
                )
                scope.KpiTile(
                    title = stringResource(R.string.credit_tracking_debt_ratio),
                    value = debt.value?.let { formatPercent(it) } ?: "—",
                    subtitle = stringResource(R.string.daf_target_max, targets.debtRatioLimitPct),
                    color = statusColor(debt.status),
                )
            }
            else -> {
                scope.KpiTile(
                    title = stringResource(R.string.daf_pillar_cushion),
                    value = savings.value?.let { stringResource(R.string.daf_months_value, it) } ?: "—",
                    subtitle = stringResource(R.string.daf_target_months, targets.cushionMonths),
                    color = statusColor(savings.status),
                )
                scope.KpiTile(
                    title = stringResource(R.string.daf_pillar_budget),
                    value = debt.value?.let { formatPercent(it) } ?: "—",
                    subtitle = stringResource(R.string.daf_budget_hint),
                    color = statusColor(debt.status),
                )
            }
        }
    }
}
