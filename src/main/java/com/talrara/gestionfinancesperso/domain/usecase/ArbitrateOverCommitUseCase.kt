/*
 * Checks a proposed new charge against financing capacity and returns advice. The charge is
 * fundable when subtracting it leaves no shortfall, which yields one confirming tip. Otherwise the
 * advice gives three arbitration tips and a warning narrative, reporting the shortfall.
 */
package com.talrara.gestionfinancesperso.domain.usecase

import com.talrara.gestionfinancesperso.domain.model.CapacityAdvice
import com.talrara.gestionfinancesperso.domain.model.FinancingCapacity

import javax.inject.Inject

/**
 * Si le nouveau besoin de financement dépasse la capacité de financement, propose
 * un arbitrage (report, réduction, autre rentrée).
 */
class ArbitrateOverCommitUseCase @Inject constructor() {

    operator fun invoke(
        capacity: FinancingCapacity,
        proposedChargeMinor: Long,
    ): CapacityAdvice {
        val availableAfter = capacity.availableMinor - proposedChargeMinor
        // Available 200 with a charge of 350 gives deficit 150. A charge of 200 leaves exactly 0
        // and is fundable.
        val deficit = if (availableAfter < 0) -availableAfter else 0L
        val fundable = deficit == 0L
        val hints = buildList {
            if (!fundable) {
                // The shortfall appears in the tip as raw minor units, through formatHint.
                add("Réduire la charge proposée de ${formatHint(deficit)} pour rester à l’équilibre.")
                add("Reporter une charge discrétionnaire ou baisser une enveloppe secondaire.")
                add("Augmenter une entrée récurrente (activité, cotisation reçue) avant de valider.")
            } else {
                add("Cette charge reste dans la capacité de financement prévue.")
            }
        }
        return CapacityAdvice(
            canAfford = fundable,
            availableMinor = capacity.availableMinor,
            shortfallMinor = deficit,
            tips = hints,
            narrative = when {
                // The narrative follows the same fundable flag as canAfford, so the two never
                // disagree.
                !fundable ->
                    "Vos charges prévues dépassent déjà les entrées. Un arbitrage est nécessaire avant de valider."
                else ->
                    "La capacité de financement couvre cette charge."
            },
        )
    }

    /**
     * Plain toString, with no currency symbol, decimal point or grouping.
     */
    private fun formatHint(minor: Long): String = minor.toString()
}
