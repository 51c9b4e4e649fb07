/*
 * Returns a composable that lays out one charge as a full-width padded row. The row has three
 * parts: a leading icon, a text column with the title and an amount line, and a trailing status
 * caption. Everything shown comes from the parameters, and `highlighted` only switches the icon
 * image and tint.
 */
package app.charges

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import app.compose.CaptionText
import app.compose.TrackedBadgeColor
import app.finance.ChargeSuggestion
import app.finance.Currency
import app.icons.defaultIcon
import app.icons.highlightedIcon
import app.ui.Accent
import app.ui.Secondary
import app.util.formatCurrency
import com.talrara.gestionfinancesperso.R

// Builds the content of a charge card: icon, title with average amount, and a status caption.
fun ChargeCardContent(
    highlighted: Boolean,
    charge: ChargeSuggestion,
    title: String,
    currency: Currency,
): @Composable ColumnScope.() -> Unit = {
    Row(
        modifier = Modifier.fillMaxWidth().padding(14.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // A null contentDescription marks the icon as decorative, so accessibility services skip
        // it.
        Icon(
            imageVector = if (highlighted) highlightedIcon else defaultIcon,
            contentDescription = null,
            tint = if (highlighted) Accent else Secondary,
        )
        // weight(1f) gives the text column all width the icon and caption leave, which pushes the
        // caption to the row's end.
        Column(modifier = Modifier.weight(1f).padding(start = 12.dp)) {
            Text(title, fontWeight = FontWeight.SemiBold)
            // Only a strictly positive average is shown, so averageMinor 0 or below falls back to
            // the no-history text.
            val string = if (charge.averageMinor > 0L) {
                stringResource(R.string.charges_average, formatCurrency(charge.averageMinor, currency))
            } else {
                stringResource(R.string.charges_no_history)
            }
            Text(string, color = Secondary, style = MaterialTheme.typography.bodySmall)
        }
        // The already-tracked caption takes precedence, so the optional flag is ignored once a
        // charge is tracked.
        if (charge.alreadyTracked) {
            CaptionText(stringResource(R.string.charges_already_tracked), TrackedBadgeColor)
        } else {
            // Mandatory charges get the Accent colour and optional ones Secondary.
            CaptionText(
                stringResource(if (charge.optional) R.string.charges_optional else R.string.charges_mandatory),
                if (!charge.optional) Accent else Secondary,
            )
        }
    }
}
