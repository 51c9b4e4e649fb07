/*
 * Builds two pieces of RowScope content made of KpiTile entries from a FinancingCapacity summary.
 * Each amount is passed to formatCurrency with the given currency.
 */
package app.budget.ui

import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import com.talrara.gestionfinancesperso.R
import app.util.formatCurrency
import app.finance.Currency
import app.finance.FinancingCapacity
import app.dashboard.ui.KpiTile
import app.dashboard.ui.ProgressColors

/**
 * The charges tile shows one combined figure, monthlyChargesMinor plus monthlyCreditMinor, so
 * values of 120000 and 30000 are displayed as 150000 formatted.
 */
internal fun kpiRowIncomeAndCharges(
    summary: FinancingCapacity,
    currency: Currency,
): @Composable RowScope.() -> Unit = {
    KpiTile(
        label = stringResource(R.string.adjust_kpi_income),
        value = formatCurrency(summary.monthlyIncomeMinor, currency),
    )
    KpiTile(
        label = stringResource(R.string.adjust_kpi_charges),
        value = formatCurrency(summary.monthlyChargesMinor + summary.monthlyCreditMinor, currency),
    )
}

/**
 * The hint text and its color are chosen by the same sign test. Zero counts as enough capacity,
 * while -1 switches both to the negative text and the alert color.
 */
internal fun kpiRowCapacity(
    summary: FinancingCapacity,
    currency: Currency,
): @Composable RowScope.() -> Unit = {
    val available = summary.availableMinor
    KpiTile(
        label = stringResource(R.string.adjust_kpi_capacity),
        value = formatCurrency(available, currency),
        hint =
            stringResource(
                if (available >= 0L) {
                    R.string.adjust_capacity_ok
                } else {
                    R.string.adjust_capacity_negative
                },
            ),
        hintColor = if (available >= 0L) ProgressColors.healthy else ProgressColors.alert,
    )
}
