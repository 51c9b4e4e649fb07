/*
 * Shows a two-option segmented control for choosing between a monthly and a yearly budget horizon.
 * It keeps no state of its own. The caller supplies the current BudgetHorizon and receives the
 * tapped value through onSelected, and the highlight moves only once the caller passes the new
 * value back in.
 */
package com.talrara.gestionfinancesperso.presentation.forecast.components

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.SegmentedButton
import androidx.compose.material3.SegmentedButtonDefaults
import androidx.compose.material3.SingleChoiceSegmentedButtonRow
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.talrara.gestionfinancesperso.presentation.forecast.BudgetHorizon
import com.talrara.gestionfinancesperso.presentation.theme.GoldBright
import com.talrara.gestionfinancesperso.presentation.theme.GoldDeep

@Composable
fun BudgetHorizonToggle(
    selected: BudgetHorizon,
    onSelected: (BudgetHorizon) -> Unit,
    modifier: Modifier = Modifier
) {
    // fillMaxWidth is chained after the caller's modifier, so the row always stretches to the
    // available width.
    SingleChoiceSegmentedButtonRow(modifier = modifier.fillMaxWidth()) {
        // Both buttons use itemShape with a count of 2, so their indices must stay 0 and 1 for the
        // rounded corners to fall on the outer edges.
        SegmentedButton(
            selected = selected == BudgetHorizon.MONTH,
            onClick = { onSelected(BudgetHorizon.MONTH) },
            shape = SegmentedButtonDefaults.itemShape(
                index = 0,
                count = 2
            ),
            colors = SegmentedButtonDefaults.colors(
                activeContainerColor = GoldBright,
                activeContentColor = GoldDeep
            )
        ) {
            Text("Mois")
        }

        // Tapping the option that is already selected still calls onSelected with that same value.
        SegmentedButton(
            selected = selected == BudgetHorizon.YEAR,
            onClick = { onSelected(BudgetHorizon.YEAR) },
            shape = SegmentedButtonDefaults.itemShape(
                index = 1,
                count = 2
            ),
            colors = SegmentedButtonDefaults.colors(
                activeContainerColor = GoldBright,
                activeContentColor = GoldDeep
            )
        ) {
            Text("Année")
        }
    }
}
