/*
 * Shows the label for the wizard's action button, chosen by the current step.
 */
package app.charges

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import com.talrara.gestionfinancesperso.R

@Composable
fun ChargeActionContent(uiState: ChargesWizardUiState) {
    Text(
        when (uiState.step) {
            // The draft count fills the string's placeholder, so three drafts pass 3.
            ChargesWizardStep.REVIEW -> stringResource(R.string.charges_next_count, uiState.drafts.size)
            ChargesWizardStep.SUMMARY -> stringResource(R.string.charges_next_summary)
            ChargesWizardStep.INTRO -> stringResource(R.string.charges_save)
        },
    )
}
