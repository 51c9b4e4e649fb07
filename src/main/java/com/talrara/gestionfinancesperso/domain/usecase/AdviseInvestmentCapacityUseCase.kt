/*
 * Turns a financing capacity and an investment amount into yes/no advice with tips and a
 * narrative. The investment is affordable only when the cushion is ready and subtracting it leaves
 * no shortfall.
 */
package com.talrara.gestionfinancesperso.domain.usecase

import com.talrara.gestionfinancesperso.domain.model.CapacityAdvice
import com.talrara.gestionfinancesperso.domain.model.FinancingCapacity

import javax.inject.Inject

/**
 * Indique si une dépense d'investissement est supportée par la capacité de financement.
 */
class AdviseInvestmentCapacityUseCase @Inject constructor() {

    operator fun invoke(
        capacity: FinancingCapacity,
        investMinor: Long,
        cushionReady: Boolean,
    ): CapacityAdvice {
        val availableAfter = capacity.availableMinor - investMinor
        // The shortfall is the negative part of the remainder. Available 500 and investment 800
        // give availableAfter -300 and deficit 300. An investment of 400 gives deficit 0.
        val deficit = if (availableAfter < 0) -availableAfter else 0L
        // Tips stack: a missing cushion adds one tip, and a shortfall adds two more. The
        // reassuring tip appears only when there is neither.
        val hints = buildList {
            if (!cushionReady) {
                add("Construisez d’abord un matelas d’environ 2 mois de charges avant d’investir.")
            }
            if (deficit > 0) {
                add("Réduire l’investissement de $deficit unités mineures, ou une charge mensuelle équivalente.")
                add("Étaler l’investissement sur plusieurs mois tant que la capacité est négative.")
            } else if (cushionReady) {
                add("La prévision budgétaire autorise cet investissement avec prudence.")
            }
        }
        return CapacityAdvice(
            canAfford = cushionReady && deficit == 0L,
            availableMinor = capacity.availableMinor,
            shortfallMinor = deficit,
            tips = hints,
            narrative = when {
                // The narrative uses the same condition as canAfford, so the two always agree.
                cushionReady && deficit == 0L ->
                    "Oui : vos prévisions autorisent cet investissement."
                else ->
                    "Non pour l’instant : ajustez charges ou montant pour y parvenir."
            },
        )
    }
}
