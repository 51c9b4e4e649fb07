/*
 * Adds obligation amounts per tier and returns one slice per tier, in the enum's declared order.
 */
package com.talrara.gestionfinancesperso.domain.usecase

import com.talrara.gestionfinancesperso.domain.model.MonthObligation
import com.talrara.gestionfinancesperso.domain.model.ObligationTier

import javax.inject.Inject

class BuildTierSpendChartUseCase @Inject constructor() {

    operator fun invoke(obligations: List<MonthObligation>): List<TierSpendSlice> {
        // Seeding these three tiers gives each a zero slice when no obligation uses it.
        val byTier = mutableMapOf(
            ObligationTier.CRITICAL to 0L,
            ObligationTier.SECONDARY to 0L,
            ObligationTier.DISCRETIONARY to 0L,
        )
        obligations.forEach { item ->
            byTier[item.tier] = (byTier[item.tier] ?: 0L) + item.amountMinor
        }
        // Mapping over the entries, not over the map, fixes the output order.
        return ObligationTier.entries.map { tier ->
            TierSpendSlice(tier, byTier[tier] ?: 0L)
        }
    }
}
