/*
 * Fills a row with two KPI tiles for the charges step, drawing both into the RowScope passed to
 * invoke. The first tile shows the one-time charge sum from state. The second depends on
 * leftAmount: it shows either what remains after totalAmount or the recurring charge sum.
 */
package app.onboarding

import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composable
import app.dashboard.ui.ProgressColors
import app.coroutine.StringResources
import app.finance.Currency2
import app.dashboard.ui.SharedUiComponents
import com.talrara.gestionfinancesperso.presentation.theme.AppColors
import app.util.formatCurrency
import com.talrara.gestionfinancesperso.R

private class ChargesKpiRow(
    val state: OnboardingUiState,
    val currencyFormatter: Currency2,
    val leftAmount: Long,
    val totalAmount: Long,
) : RowScope.() -> Unit {
    @Composable
    override fun invoke(p1: RowScope) {
        val s = R.string.charges_mandatory_total
        val mandatoryTitle = StringResources.stringResource(s)
        val sum = state.sumOneTimeCharges()
        val mandatoryValue = formatCurrency(sum, currencyFormatter)
        SharedUiComponents.KpiTile(
            p1,
            mandatoryTitle,
            mandatoryValue,
            color = AppColors.accent,
        )
        // Without a positive amount, the optional total replaces the "left after" tile.
        if (leftAmount > 0L) {
            val r0 = R.string.charges_left_after
            val leftTitle = StringResources.stringResource(r0)
            // Example: leftAmount 2000 and totalAmount 2300 give -300, shown in the negative
            // colour, while 2300 and 2300 give 0.
            val diff = leftAmount - totalAmount
            val leftValue = formatCurrency(diff, currencyFormatter)
            // Zero counts as positive, so an amount that exactly covers the total is not shown in
            // the negative colour.
            val leftColor = if (diff >= 0L) ProgressColors.positive else ProgressColors.negative
            SharedUiComponents.KpiTile(p1, leftTitle, leftValue, color = leftColor)
        } else {
            val r2 = R.string.charges_optional_total
            val optionalTitle = StringResources.stringResource(r2)
            val optValue = formatCurrency(state.sumRecurringCharges(), currencyFormatter)
            // No colour argument is passed here, unlike the other two tiles.
            SharedUiComponents.KpiTile(p1, optionalTitle, optValue)
        }
    }
}
