package app.norrodor

import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.update

/** Writes the upstream rate table into the hub UI state as percent text, then recomputes. */
internal suspend fun refreshUiState(model: NorroDorViewModel) {
    // Takes a single snapshot; later emissions of the rate table are not applied here.
    val rates = model.prefs.rates.first()
    model.mutableUiState.update { state ->
        // Banks missing from the upstream table keep their current text.
        val freshened = rates.mapValues { (_, bps) -> formatPercent(bps) }
        // On key clashes the fresh values win.
        state.copy(rateTexts = state.rateTexts + freshened)
    }
    // Runs after the update so it reads the new rate texts.
    model.recompute()
}
