/*
 * Two suspend extensions on InvestViewModel take a snapshot of stateFlow, parse the entered amount
 * into minor units, build a CapacityAdvice, fetch a remote narrative for it and store both in the
 * state. The first builds the advice here from the cushion flag and the shortfall. The second
 * delegates to BudgetMath.checkCapacity. Both return without touching state when capacity,
 * currency or the parsed amount is null.
 */
package app.invest

import app.budget3.BudgetMath
import app.finance.CapacityAdvice
import app.util.parseAmount
import kotlinx.coroutines.flow.update

/** Conseil calculé localement à partir du matelas de sécurité et du manque à investir. */
internal suspend fun InvestViewModel.capacityAdviceInline() {
    val state = stateFlow.value
    val capacity = state.capacity ?: return
    val currency = state.currency ?: return
    val minor = parseAmount(currency.minorUnits, state.amountText) ?: return
    // Shortfall is how far the amount exceeds availableMinor, or zero otherwise: with 5000
    // available and 8000 entered, 5000 - 8000 = -3000 gives 3000, while 4000 entered gives 0.
    val shortfall = (capacity.availableMinor - minor).let { if (it < 0) -it else 0L }
    val tips = buildList {
        if (!state.cushionReady) {
            add("Construisez d’abord un matelas d’environ 2 mois de charges avant d’investir.")
        }
        if (shortfall > 0) {
            add("Réduire l’investissement de $shortfall unités mineures, ou une charge mensuelle équivalente.")
            add("Étaler l’investissement sur plusieurs mois tant que la capacité est négative.")
        } else if (state.cushionReady) {
            add("La prévision budgétaire autorise cet investissement avec prudence.")
        }
    }
    // Both conditions must hold, so an affordable amount is still refused until the cushion is
    // ready.
    val canInvest = state.cushionReady && shortfall == 0L
    val advice = CapacityAdvice(
        canInvest = canInvest,
        availableMinor = capacity.availableMinor,
        shortfallMinor = shortfall,
        tips = tips,
        narrative = when {
            canInvest -> "Oui : vos prévisions autorisent cet investissement."
            else -> "Non pour l’instant : ajustez charges ou montant pour y parvenir."
        },
    )
    val remote = fetchAmount(advice)
    // The copy is applied to the value current at update time, not to the snapshot read at the
    // top, so other fields changed meanwhile are kept.
    stateFlow.update { current ->
        current.copy(advice = advice, remoteNarrative = remote)
    }
}

internal suspend fun InvestViewModel.capacityAdviceChecked() {
    val state = stateFlow.value
    val capacity = state.capacity ?: return
    val currency = state.currency ?: return
    val minor = parseAmount(currency.minorUnits, state.amountText) ?: return
    val advice = BudgetMath.checkCapacity(capacity, minor)
    val remote = fetchAmount(advice)
    stateFlow.update { current ->
        current.copy(advice = advice, remoteNarrative = remote)
    }
}
