/*
 * Two summary cells compare charges with income: the charges' share of income, and what remains
 * once all charges are paid.
 */
package app.charges

import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import app.dashboard.ui.NegativeColor
import app.dashboard.ui.PositiveColor
import app.dashboard.ui.SummaryRow
import app.dashboard.ui.progressColorFor
import app.finance.Currency
import app.util.formatCurrency
import com.talrara.gestionfinancesperso.R

@Composable
fun RowScope.IncomeShareRow(
    chargesRatio: Double,
    totalIncomeMinor: Long,
    currency: Currency,
    mandatoryMinor: Long,
    optionalMinor: Long,
) {
    // The ratio is printed rounded to whole units and divided by 0.7 for the colour, so 35 shows
    // "35 %" and passes 50 to progressColorFor.
    SummaryRow(
        stringResource(R.string.charges_share_income),
        String.format("%.0f %%", chargesRatio),
        sub = stringResource(R.string.charges_income_ref, formatCurrency(totalIncomeMinor, currency)),
        valueColor = progressColorFor(chargesRatio / 0.7),
    )
    // Remainder is income minus both totals, e.g. 300000 − 150000 − 50000 = 100000. Zero still
    // counts as positive.
    SummaryRow(
        stringResource(R.string.charges_left_after),
        formatCurrency(totalIncomeMinor - mandatoryMinor - optionalMinor, currency),
        valueColor = if (totalIncomeMinor - mandatoryMinor - optionalMinor >= 0) PositiveColor else NegativeColor,
    )
}
