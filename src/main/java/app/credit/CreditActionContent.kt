/*
 * Maps an integer content id to the label, or icon plus label, that a credit-screen button or
 * element shows. invoke emits the composables straight into the caller's layout scope, with no
 * wrapping container. Ids 0 to 15 each select a fixed string resource, and any other id falls back
 * to the same label as 15.
 */
package app.credit

import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.Link
import androidx.compose.material.icons.outlined.Tune
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.talrara.gestionfinancesperso.R
import com.talrara.gestionfinancesperso.presentation.theme.AppColors

/** Contenu (libellés, icônes) des boutons et éléments des écrans crédit, choisi par [contentId]. */
class CreditActionContent(private val contentId: Int) {
    @Composable
    operator fun invoke() {
        // Ids 0 and 1 show message strings in the theme's error colour, while 2 to 7 and 9 to 13
        // are plain labels in default styling.
        when (contentId) {
            0 -> Text(
                stringResource(R.string.credit_already_registered),
                color = MaterialTheme.colorScheme.error,
            )
            1 -> Text(
                stringResource(R.string.credit_ocr_empty),
                color = MaterialTheme.colorScheme.error,
            )
            2 -> Text(stringResource(R.string.credit_wizard_know_rate))
            3 -> Text(stringResource(R.string.credit_wizard_unknown))
            4 -> Text(stringResource(R.string.credit_wizard_save))
            5 -> Text(stringResource(R.string.credit_hub_save_real))
            6 -> Text(stringResource(R.string.credit_hub_compare_cta))
            7 -> Text(stringResource(R.string.credit_hub_adjust_cta))
            // Icon and Text are emitted as siblings with no Row, so they sit side by side only
            // when the caller's scope lays children out horizontally, such as a button's content
            // slot; the 8.dp start padding separates the text from the 20.dp icon.
            8 -> {
                Icon(
                    Icons.Outlined.Link,
                    contentDescription = null,
                    modifier = Modifier.size(20.dp),
                    tint = AppColors.Link,
                )
                Text(
                    stringResource(R.string.credit_hub_daf_link),
                    modifier = Modifier.padding(start = 8.dp),
                    color = AppColors.Link,
                    fontWeight = FontWeight.Bold,
                )
            }
            // Same string as id 8, but without the icon, link colour or bold weight.
            9 -> Text(stringResource(R.string.credit_hub_daf_link))
            10 -> Text(stringResource(R.string.credit_hub_thresholds_confirm))
            11 -> Text(stringResource(R.string.common_cancel))
            12 -> Text(stringResource(R.string.credit_hub_daf_open))
            13 -> Text(stringResource(R.string.credit_hub_later))
            // The smaller 18.dp icon has no tint argument, so it takes the ambient content colour,
            // and the text gap is 6.dp instead of 8.dp.
            14 -> {
                Icon(
                    Icons.Outlined.Tune,
                    contentDescription = null,
                    modifier = Modifier.size(18.dp),
                )
                Text(
                    stringResource(R.string.credit_hub_thresholds_open),
                    modifier = Modifier.padding(start = 6.dp),
                )
            }
            // Id 15 and the else branch render the same label, so an out-of-range id shows this
            // text instead of failing.
            15 -> Text(stringResource(R.string.credit_open))
            else -> Text(stringResource(R.string.credit_open))
        }
    }
}
