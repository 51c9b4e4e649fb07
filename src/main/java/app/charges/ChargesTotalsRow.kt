/*
 * Two summary cells give the mandatory and optional charge totals, each formatted in the given
 * currency.
 */
package app.charges

import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import app.dashboard.ui.SummaryRow
import app.finance.Currency
import com.talrara.gestionfinancesperso.presentation.theme.AppColors
import app.util.formatCurrency
import com.talrara.gestionfinancesperso.R

/**
 * As a RowScope extension, both cells land in the caller's Row.
 */
@Composable
fun RowScope.ChargesTotalsRow(mandatoryMinor: Long, optionalMinor: Long, currency: Currency) {
    SummaryRow(
        stringResource(R.string.charges_mandatory_total),
        formatCurrency(mandatoryMinor, currency),
        valueColor = AppColors.Expense,
    )
    // No valueColor is passed here, so the optional total keeps SummaryRow's default colour.
    SummaryRow(stringResource(R.string.charges_optional_total), formatCurrency(optionalMinor, currency))
}
