/*
 * Fills the given scope with the credit screen's entries. With no credits it adds only an add
 * button. Otherwise it adds a summary entry built from CreditTrackingContent kind 0, a
 * ComposeContent entry, one call covering every credit, and a second add button at the end. The
 * callbacks and uiState are passed through to the per-credit EnvelopeItemContent.
 */
package app.ui.credits

import app.assistant.ItemGetter
import app.commitment.CommitmentsLambda
import app.envelope.EnvelopeItemContent
import app.finance.CreditPortfolio
import app.finance.Currency
import app.lists.CreditKeySelector
import app.ui.compose.ActionButton
import app.ui.compose.ComposeContent

/** Content of the multi-loan tracking screen. */
internal class CreditListContent(
    private val portfolio: CreditPortfolio,
    private val onAddClick: () -> Unit,
    private val currency: Currency,
    private val uiState: CreditTrackingUiState,
    private val onExpandClick: (Long?) -> Unit,
    private val onDeleteClick: (Long) -> Unit,
) : Function1<x.e_2, Unit> {
    override fun invoke(scope: x.e_2) {
        // Returning early means an empty portfolio shows no summary and no list entries.
        if (portfolio.credits.isEmpty()) {
            x.e_2.a(scope, null, w0.a_2(-312643704, ActionButton(11, onAddClick), true), 3)
            return
        }
        x.e_2.a(scope, null, w0.a_2(-424050749, CreditTrackingContent(portfolio, currency, 0), true), 3)
        x.e_2.a(scope, null, w0.a_2(827426860, ComposeContent(portfolio, 18), true), 3)
        val credits = portfolio.credits
        val keySelector = CreditKeySelector(1)
        // The count, both lambdas and the item content all read the same captured credits list, so
        // they agree on its size.
        scope.b(credits.size, CommitmentsLambda(9, keySelector, credits), ItemGetter(10, credits), w0.a_2(-632812321, EnvelopeItemContent(credits, currency, uiState, onExpandClick, onDeleteClick, 3), true))
        x.e_2.a(scope, null, w0.a_2(1540624779, ActionButton(12, onAddClick), true), 3)
    }
}
