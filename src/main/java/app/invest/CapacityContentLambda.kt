/*
 * Renders the capacity summary with the same kind switch as the advice card. Kind 0 wraps the
 * content in a full-width Card that invokes a kind 1 instance. Any other kind draws a padded
 * Column with an accented title, then monthly income, the combined outgoings and the available
 * amount, each formatted in the state's currency. When capacity is null, or currency is null, only
 * the title is shown. The available line is coloured by its sign.
 */
package app.invest

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Card
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.talrara.gestionfinancesperso.presentation.theme.AppColors
import app.util.formatCurrency
import com.talrara.gestionfinancesperso.R
import com.talrara.gestionfinancesperso.presentation.capacity.CapacityUiState

internal class CapacityContentLambda(
    val state: CapacityUiState,
    val kind: Int,
) {

    @Composable
    operator fun invoke(scope: Any?) {
        when (kind) {
            0 -> {
                Card(
                    modifier = Modifier.fillMaxWidth(),
                    content = { CapacityContentLambda(state, 1).invoke(this) },
                )
            }
            else -> {
                Column(
                    modifier = Modifier.padding(16.dp),
                    verticalArrangement = Arrangement.spacedBy(6.dp),
                ) {
                    Text(
                        text = stringResource(R.string.capacity_summary),
                        style = MaterialTheme.typography.titleMedium,
                        color = AppColors.Accent,
                    )
                    val cap = state.capacity
                    if (cap != null) {
                    // Without a currency, return@Column leaves the column after the title, so no
                    // figure is shown unformatted.
                    val c = state.currency ?: return@Column
                    Text(
                        text = stringResource(
                            R.string.capacity_income,
                            cap.monthlyIncomeMinor.formatCurrency(c),
                        ),
                    )
                    // The charges line shows monthly charges plus monthly credit together, for
                    // example 120000 + 45000 = 165000 minor units.
                    Text(
                        text = stringResource(
                            R.string.capacity_charges,
                            (cap.monthlyChargesMinor + cap.monthlyCreditMinor).formatCurrency(c),
                        ),
                    )
                    // Zero counts as positive, so an exactly balanced budget gets the positive
                    // colour, not the error colour.
                    val positive = cap.availableMinor >= 0
                    Text(
                        text = stringResource(
                            R.string.capacity_available,
                            cap.availableMinor.formatCurrency(c),
                        ),
                        color = if (positive) {
                            AppColors.positive
                        } else {
                            MaterialTheme.colorScheme.error
                        },
                    )
                    }
                }
            }
        }
    }
}
