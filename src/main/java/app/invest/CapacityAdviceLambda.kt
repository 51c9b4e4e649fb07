/*
 * Renders a CapacityAdvice as a two-level composable keyed by kind, and the scope argument is
 * never read. Kind 0 draws a full-width Card whose content builds a new instance with kind 1 and
 * invokes it. Any other kind draws a padded Column with the narrative, one bulleted line per tip,
 * and the remote narrative in the accent colour when present. Advice and state come from separate
 * fields.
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
import androidx.compose.ui.unit.dp
import app.finance.CapacityAdvice
import com.talrara.gestionfinancesperso.presentation.capacity.CapacityUiState
import com.talrara.gestionfinancesperso.presentation.theme.AppColors

internal class CapacityAdviceLambda(
    val advice: CapacityAdvice,
    val state: CapacityUiState,
    val kind: Int,
) {

    @Composable
    operator fun invoke(scope: Any?) {
        // Only 0 selects the card wrapper; every other value, including negatives, falls through
        // to the inner column.
        when (kind) {
            0 -> {
                Card(
                    modifier = Modifier.fillMaxWidth(),
                    content = { CapacityAdviceLambda(advice, state, 1).invoke(this) },
                )
            }
            else -> {
                Column(
                    modifier = Modifier.padding(16.dp),
                    verticalArrangement = Arrangement.spacedBy(6.dp),
                ) {
                    Text(
                        text = advice.narrative,
                        style = MaterialTheme.typography.bodyLarge,
                    )
                    advice.tips.forEach { tip ->
                        Text(text = "• $tip")
                    }
                    // The remote line is drawn only when a narrative was fetched; a null value
                    // leaves just the narrative and tips.
                    if (state.remoteNarrative != null) {
                    Text(
                        text = state.remoteNarrative,
                        color = AppColors.Accent,
                    )
                }
                }
            }
        }
    }
}
