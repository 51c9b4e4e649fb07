/*
 * Draws one action card as a reusable composable: icon, title and description, then one control
 * chosen from the action's state. Its two outcomes go out through the constructor's hooks. The
 * apply button flips the shared Boolean state to true, and the reminder button calls back with the
 * action.
 */
package app.ui.compose

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Button
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import app.finance.DafAction
import app.theme.Palette
import app.ui.components.BadgeStyle
import app.ui.components.StatusBadge
import com.talrara.gestionfinancesperso.R

/**
 * Contenu d'une carte d'action : l'icône, le titre et la description à gauche, puis l'état :
 * - appliqué : badge « appliqué » ;
 * - applicable : bouton qui active [onApply] ;
 * - clé connue dans [reminderKeys] : bouton qui appelle [onAction] avec l'action.
 */
internal class CardContentLambda(
    private val modifier: ImageVector,
    private val title: String,
    private val subtitle: String,
    private val applied: Boolean,
    private val state: DafAction,
    private val onApply: MutableState<Boolean>,
    private val onAction: (DafAction) -> Unit
) {
    @Composable
    operator fun invoke(scope: ColumnScope) {
        // Full-width row with 14dp padding: icon on the left, text column taking the rest.
        Row(Modifier.fillMaxWidth().padding(14.dp)) {
            // modifier holds the icon image passed to CardIcon.
            CardIcon(modifier)
            Column(
                Modifier.weight(1f).padding(start = 12.dp),
                verticalArrangement = Arrangement.spacedBy(4.dp)
            ) {
                Text(
                    title,
                    color = Palette.titleText,
                    fontWeight = FontWeight.Medium,
                    style = MaterialTheme.typography.titleSmall
                )
                Text(
                    subtitle,
                    color = Palette.bodyText,
                    style = MaterialTheme.typography.bodySmall
                )
                // Only one control shows, checked in this order. Applied gives the badge;
                // otherwise an applicable action gives the apply button; otherwise a key in
                // reminderKeys gives the outlined button. An action matching none of these shows
                // no control.
                if (applied) {
                    StatusBadge(stringResource(R.string.daf_applied), BadgeStyle.Success)
                } else if (state.applicable) {
                    // Sets the shared state rather than applying anything here, so whatever
                    // observes onApply reacts to the change.
                    Button(onClick = { onApply.value = true }, content = applyButtonContent)
                } else if (state.key in reminderKeys) {
                    OutlinedButton(onClick = { onAction(state) }, content = actionButtonContent)
                }
            }
        }
    }
}
