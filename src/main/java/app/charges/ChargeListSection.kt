/*
 * Renders every charge draft of the wizard state inside one card. Each draft gets a line with its
 * title and formatted amount, followed by a small mandatory or optional tag.
 */
package app.charges

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Card
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import app.finance.Currency
import com.talrara.gestionfinancesperso.presentation.theme.AppColors
import app.util.formatCurrency
import com.talrara.gestionfinancesperso.R

/**
 * Amounts come from uiState.draftAmountMinor rather than the draft's raw amountText, so the figure
 * shown follows whatever parsing the state applies. With no drafts, the card holds only its empty
 * padded column.
 */
@Composable
fun ChargeListSection(
    uiState: ChargesWizardUiState,
    currency: Currency,
) {
    Card(Modifier.fillMaxWidth(), content = {
        Column(Modifier.padding(14.dp), verticalArrangement = Arrangement.spacedBy(6.dp), content = {
            uiState.drafts.forEach { draft ->
                Row(Modifier.fillMaxWidth(), verticalAlignment = Alignment.CenterVertically, content = {
                    Text(draft.title, Modifier.weight(1f))
                    Text(formatCurrency(uiState.draftAmountMinor(draft), currency), fontWeight = FontWeight.SemiBold)
                })
                // The tag sits in the column below the row, not beside it. Optional drafts get the
                // Info colour and mandatory ones the Expense colour.
                Text(
                    if (draft.optional) stringResource(R.string.charges_optional)
                    else stringResource(R.string.charges_mandatory),
                    color = if (draft.optional) AppColors.Info else AppColors.Expense,
                    style = MaterialTheme.typography.labelSmall,
                )
            }
        })
    })
}
