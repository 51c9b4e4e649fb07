/*
 * Two stateless Compose pieces. The first is a financing-type button that highlights itself when
 * it matches the debt's current financing. The second is a review card that shows a split count
 * and offers confirm and adjust actions. Every choice goes back through the caller's callbacks.
 */
package app.wealth

import androidx.annotation.StringRes
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Card
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import app.finance.DebtLine
import app.finance.FinancingType
import app.ui.compose.ColorTokens
import com.talrara.gestionfinancesperso.R

/** Option de financement : libellé mis en avant quand c'est celle de la dette. */
@Composable
internal fun FinancingOptionButton(debt: DebtLine, option: FinancingType, @StringRes labelRes: Int, onClick: () -> Unit) {
    // onClick is passed straight through, and the button never changes debt.financing itself, so
    // the highlight moves only once the caller recomposes with an updated debt.
    OutlinedButton(onClick = onClick) {
        // One equality test drives both the color and the weight. The selected option shows in the
        // accent color and semi-bold, and every other option in the primary text color and normal
        // weight.
        Text(
            stringResource(labelRes),
            color = if (debt.financing == option) ColorTokens.accent else ColorTokens.textPrimary,
            fontWeight = if (debt.financing == option) FontWeight.SemiBold else FontWeight.Normal,
        )
    }
}

/** Carte de revue du partage : titre, explication, puis les deux actions. */
@Composable
internal fun SplitReviewContent(count: Int, onConfirm: () -> Unit, onAdjust: () -> Unit) {
    Card {
        Column(Modifier.padding(16.dp), verticalArrangement = Arrangement.spacedBy(6.dp)) {
            // count is the format argument of the title string resource.
            Text(
                stringResource(R.string.journal_split_review_title, count),
                color = MaterialTheme.colorScheme.onErrorContainer,
                fontWeight = FontWeight.SemiBold,
                style = MaterialTheme.typography.titleSmall,
            )
            Text(
                stringResource(R.string.journal_split_review_body),
                color = MaterialTheme.colorScheme.onErrorContainer,
                style = MaterialTheme.typography.bodySmall,
            )
            Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                TextButton(onClick = onConfirm) { Text(stringResource(R.string.ventilation_review_confirm)) }
                TextButton(onClick = onAdjust) { Text(stringResource(R.string.ventilation_review_adjust)) }
            }
        }
    }
}
