package app.charges

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import app.finance.ChargeSuggestion
import app.finance.Currency
import java.util.ArrayList

// Item content for a lazy list of charges: shows the row for the charge at the given index.
fun ChargeListItemContent(
    charges: ArrayList<ChargeSuggestion>,
    state: ChargesWizardUiState,
    currency: Currency,
    onChange: (String, Any) -> Unit,
): @Composable LazyItemScope.(Int) -> Unit = { i2 ->
    val elementAt = charges.get(i2)
    showItemRow(elementAt, state, currency, onChange)
}
