/*
 * Draws one of two Compose slot contents, chosen by kind, from a shared target whose type depends
 * on that kind. Kind 0 lays out a scan card with a title row, a hint and a row of source chips
 * that write the picked ScanSource into a MutableState. Other kinds render an account button's
 * label, or a progress spinner, from AccountUiState. isCreateMode changes both outputs: it decides
 * which chips appear and which label the button shows.
 */
package app.ui

import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import account.AccountUiState
import app.compose.ContributionIcon
import app.compose.ReceiptIcon
import app.compose.RosterIcon
import app.core.StringResources
import com.talrara.gestionfinancesperso.presentation.theme.AppColors
import com.talrara.gestionfinancesperso.R

internal class ScanCardSlot(
    private val kind: Int,
    private val isCreateMode: Boolean,
    private val target: Any,
) {
    // Kind 0 is the content of a Card (ColumnScope), any other kind the content of a Button (RowScope).
    @Suppress("UNCHECKED_CAST")
    @Composable
    operator fun invoke(
        scope: Any,
    ) {
        when (kind) {
            0 -> {
                // The cast checks only that target is a MutableState; the element type is
                // unchecked, so this line throws only if target is not a MutableState at all.
                val selectedSource = target as MutableState<ScanSource?>
                Column(
                    verticalArrangement = Arrangement.spacedBy(8.dp),
                    modifier = Modifier.padding(14.dp),
                ) {
                    Row(verticalAlignment = Alignment.CenterVertically) {
                        Icon(ContributionIcon(), contentDescription = null, tint = AppColors.accent)
                        Text(
                            StringResources.resolve(R.string.evdalia_scan_title),
                            color = AppColors.accent,
                            fontWeight = FontWeight.SemiBold,
                            style = MaterialTheme.typography.titleSmall,
                            modifier = Modifier.padding(start = 8.dp),
                        )
                    }
                    Text(
                        StringResources.resolve(R.string.evdalia_scan_hint),
                        color = AppColors.hintText,
                        style = MaterialTheme.typography.bodySmall,
                    )
                    // Scrolls horizontally so the chips stay reachable when they are wider than
                    // the card.
                    Row(
                        horizontalArrangement = Arrangement.spacedBy(8.dp),
                        modifier = Modifier.horizontalScroll(rememberScrollState()),
                    ) {
                        // In create mode three chips show, for contributions, roster and receipt;
                        // otherwise only the receipt chip appears.
                        if (isCreateMode) {
                            // Each showInfoSheet call gets an icon, a label and a lambda that
                            // stores its own ScanSource in selectedSource.
                            showInfoSheet(ContributionIcon(), StringResources.resolve(R.string.evdalia_scan_contributions)) {
                                selectedSource.value = ScanSource.CONTRIBUTIONS
                            }
                            showInfoSheet(RosterIcon(), StringResources.resolve(R.string.evdalia_scan_roster)) {
                                selectedSource.value = ScanSource.ROSTER
                            }
                        }
                        showInfoSheet(ReceiptIcon(), StringResources.resolve(R.string.evdalia_scan_receipt)) {
                            selectedSource.value = ScanSource.RECEIPT
                        }
                    }
                }
            }
            else -> {
                // A target that is not an AccountUiState throws ClassCastException here.
                val state = target as AccountUiState
                // While busy, an 18 dp spinner in the onPrimary colour replaces the label, so the
                // button shows progress instead of text.
                if (state.busy) {
                    CircularProgressIndicator(Modifier.size(18.dp), color = MaterialTheme.colorScheme.onPrimary, strokeWidth = 2.dp)
                } else {
                    // Create mode shows the create-account label, otherwise the sign-in label.
                    Text(if (isCreateMode) StringResources.resolve(R.string.account_create_cta) else StringResources.resolve(R.string.account_sign_in))
                }
            }
        }
    }
}
