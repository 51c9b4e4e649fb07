/*
 * Fills a row with two KPI cells for a projection and picks the pair from the view mode. A
 * member's own contribution shows the paid and remaining amounts, while the admin summary shows
 * arrears and the fee. Amounts are formatted in the given currency, and for some cells the meta
 * text and the tone switch on thresholds.
 */
package app.ui

import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import app.finance.Currency
import app.finance.EvdaliaProjection
import app.entry.ColorTokens
import app.util.KpiCell
import app.util.MoneyFormat
import app.dashboard.ui.ProgressColors
import com.talrara.gestionfinancesperso.R

/** Ligne KPI compacte. */
@Composable
private fun RowScope.KpiRowContent(mode: EvdaliaView, p: EvdaliaProjection, currency: Currency) {
    when (mode) {
        EvdaliaView.MY_CONTRIBUTION -> {
            KpiCell(stringResource(R.string.evdalia_kpi_paid), MoneyFormat.format(p.paidMinor, currency), meta = stringResource(R.string.evdalia_proj_periods_of, p.periodsPaid, p.cycles), tone = ProgressColors.done)
            // The periods left are cycles minus periodsPaid; with 12 cycles and 3 paid, the cell
            // shows 9.
            KpiCell(stringResource(R.string.evdalia_proj_remaining), MoneyFormat.format(p.remainingToPayMinor, currency), meta = stringResource(R.string.evdalia_proj_periods_left, p.cycles - p.periodsPaid))
        }
        EvdaliaView.ADMIN_SUMMARY -> {
            KpiCell(
                label = stringResource(R.string.evdalia_kpi_arrears),
                amount = MoneyFormat.format(p.lateAmountMinor, currency),
                meta = if (p.latePeriods > 0) stringResource(R.string.evdalia_proj_late_count, p.latePeriods) else stringResource(R.string.evdalia_proj_on_track),
                tone = if (p.latePeriods > 0) ColorTokens.error else ColorTokens.success
            )
            KpiCell(
                label = stringResource(R.string.evdalia_proj_fee),
                amount = MoneyFormat.format(p.feeMinor, currency),
                meta = stringResource(R.string.evdalia_proj_fee_pct, String.format("%.1f %%", p.feeRatePct)),
                tone = if (p.feeRatePct > 5.0) ColorTokens.warning else ProgressColors.neutral
            )
        }
    }
}
