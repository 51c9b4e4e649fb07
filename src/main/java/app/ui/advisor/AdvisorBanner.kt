/*
 * Shows a tappable card in the AI colours with an icon, the advisor's title and a subtitle; the
 * caller decides what a tap opens.
 */
package app.ui.advisor

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.AutoAwesome
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import app.ui.common.AiColors
import com.talrara.gestionfinancesperso.R

/** The banner that opens the advisor's page. */
@Composable
fun AdvisorBanner(onClick: () -> Unit) {
    Card(
        shape = RoundedCornerShape(18.dp),
        colors = CardDefaults.cardColors(containerColor = AiColors.accentContainer),
    ) {
        // clickable comes before padding, so the whole padded row is the tap target, not just its
        // text.
        Row(
            Modifier.fillMaxWidth().clickable(onClick = onClick).padding(16.dp),
            horizontalArrangement = Arrangement.spacedBy(12.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // The icon is decorative (no content description), so accessibility services read the
            // title and subtitle instead.
            Icon(Icons.Outlined.AutoAwesome, contentDescription = null, tint = AiColors.accent)
            Column(Modifier.weight(1f)) {
                // The title uses the AI accent colour to match the icon; the subtitle keeps the
                // theme's default text colour.
                Text(stringResource(R.string.daf_advisor_title), color = AiColors.accent, fontWeight = FontWeight.SemiBold)
                Text(stringResource(R.string.daf_advisor_sub), style = MaterialTheme.typography.bodySmall)
            }
        }
    }
}
