/*
 * Adds items to a LazyListScope from the current state, with one entry for each element of
 * state.chargeSuggestions, each built by EnvelopeItemContent.
 */
package app.onboarding

import android.content.Context
import androidx.compose.foundation.lazy.LazyListScope
import app.assistant.ItemGetter
import app.dispatch.LazyItemProvider
import app.envelope.EnvelopeItemContent
import app.finance.Currency2
import app.nav.NavConfigLambda

/** The scrolling body: a leading item, the charge-suggestion cards, then a trailing item. */
private class OnboardingListContent(
    val state: OnboardingUiState,
    val callbacks: OnboardingCallbacks,
    val context: Context,
    val currencyFormatter: Currency2,
    val seed: Long,
) : (LazyListScope) -> Unit {
    override fun invoke(scope: LazyListScope) {
        scope.item(content = ScreenComposables.d)
        val chargeSuggestions = state.chargeSuggestions
        // count, key and contentType all come from the same chargeSuggestions list, so the keys
        // and content types follow that list's size and order.
        scope.items(
            count = chargeSuggestions.size,
            key = LazyItemProvider(29, NavConfigLambda(14), chargeSuggestions),
            contentType = ItemGetter(3, chargeSuggestions),
            itemContent =
                EnvelopeItemContent(
                    chargeSuggestions,
                    state,
                    callbacks,
                    context,
                    currencyFormatter,
                ),
        )
        // The trailing item gets the state, formatter and seed this object was built with.
        scope.item { FrequencyMap(state, currencyFormatter, seed) }
    }
}
