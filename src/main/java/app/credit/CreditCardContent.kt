/*
 * Draws the inner content of a credit card: a column padded by 14.dp, holding a semi-bold
 * primary-coloured title above a smaller secondary-coloured body, spaced 2.dp apart. Both texts
 * are string resource ids resolved during composition, so each must name an existing string
 * resource.
 */
package app.credit

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.talrara.gestionfinancesperso.presentation.theme.AppColors

/** Contenu d'une carte crédit : un titre et un texte explicatif. */
class CreditCardContent(
    private val titleRes: Int,
    private val bodyRes: Int,
) {
    @Composable
    operator fun invoke() {
        // Only the padded text column is emitted here, with no background or card shape of its
        // own.
        Column(
            modifier = Modifier.padding(14.dp),
            verticalArrangement = Arrangement.spacedBy(2.dp),
        ) {
            Text(
                text = stringResource(titleRes),
                color = AppColors.TextPrimary,
                fontWeight = FontWeight.SemiBold,
                style = MaterialTheme.typography.titleSmall,
            )
            Text(
                text = stringResource(bodyRes),
                color = AppColors.TextSecondary,
                style = MaterialTheme.typography.bodySmall,
            )
        }
    }
}
