/*
 * Renders the hub body by choosing one section for the current page and handing it callbacks that
 * write the shared page, help and threshold states or call the view model. Each callback is
 * wrapped in remember, keyed on what it captures, so the same lambda instance is kept across
 * recompositions until a key changes.
 */
package app.norrodor

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import app.finance.Bank
import app.finance.BorrowingContext
import app.finance.Currency

/** Content of the hub's page switch: one section per [AskResult] page. */
@Composable
internal fun ColumnScope.NorroDorBody(
    page: AskResult,
    uiState: NorroDorUiState,
    context: BorrowingContext?,
    currency: Currency?,
    pageState: MutableState<AskResult>,
    model: NorroDorViewModel,
    thresholdsVisible: MutableState<Boolean>,
    onTileTap: () -> Unit,
    onOpenOffer: (Bank?, String, String, String) -> Unit,
    onTileSelect: () -> Unit,
    helpVisible: MutableState<Boolean>,
) {
    when (page) {
        // On the tiles page, opening an offer passes no bank and empty principal, term and fees
        // texts.
        AskResult.ASK -> tilesSection(
            uiState,
            context,
            currency,
            remember(pageState) { valueSetter(pageState) },
            remember(model, pageState) { simulateFromTiles(model, pageState) },
            remember(thresholdsVisible) { { thresholdsVisible.value = true } },
            onTileTap,
            remember(onOpenOffer) { { onOpenOffer(null, "", "", "") } },
            onTileSelect,
            remember(helpVisible) { { helpVisible.value = true } },
        )
        // The offer callback is keyed on uiState, so it is rebuilt whenever the state changes and
        // sends the current principal, term and fees texts rather than stale ones.
        AskResult.SIMULATE -> hypothesisEditor(
            uiState,
            context,
            currency,
            model,
            remember(onOpenOffer, uiState) {
                { bank: Bank -> onOpenOffer(bank, uiState.principalText, uiState.termText, uiState.feesText) }
            },
            remember(pageState) { { pageState.value = AskResult.COMPARE } },
            remember(pageState) { { pageState.value = AskResult.CAPACITY } },
            remember(helpVisible) { { helpVisible.value = true } },
        )
        // Picking a bank here makes it the hypothesis and returns to the simulation page.
        AskResult.COMPARE -> compareSection(
            uiState,
            context,
            currency,
            model,
            remember(helpVisible) { { helpVisible.value = true } },
            remember(model, pageState) { simulateAction(model, pageState) },
        )
        AskResult.CAPACITY -> capacityCard(
            uiState,
            context,
            currency,
            model,
            remember(helpVisible) { { helpVisible.value = true } },
            remember(model, pageState) {
                { principal: Int, termMonths: Int ->
                    model.applyCapacity(principal, termMonths)
                    // The page switches only after applyCapacity has been called with the chosen
                    // principal and term.
                    pageState.value = AskResult.SIMULATE
                }
            },
        )
    }
}
