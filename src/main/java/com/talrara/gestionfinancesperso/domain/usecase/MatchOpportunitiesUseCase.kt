package com.talrara.gestionfinancesperso.domain.usecase

import com.talrara.gestionfinancesperso.domain.model.InvestmentOpportunity
import com.talrara.gestionfinancesperso.domain.model.MatchedOpportunity

import javax.inject.Inject

/**
 * Sorts investment opportunities by expected net yield (average yield reduced by 15% per risk
 * level above 1), keeping only those whose risk level does not exceed [maxRisk]. Returns an empty
 * list when [availableSavingsMinor] is not positive.
 */
class MatchOpportunitiesUseCase @Inject constructor() {
    operator fun invoke(
        opportunities: List<InvestmentOpportunity>,
        maxRisk: Int = 3,
        availableSavingsMinor: Long,
    ): List<MatchedOpportunity> {
        if (availableSavingsMinor <= 0L) return emptyList()
        // Risk levels outside 1..5 are dropped even when they are at or below maxRisk.
        return opportunities
            .filter { it.riskLevel in 1..5 }
            .map { opp ->
                val netYield = ((opp.yieldMinPct + opp.yieldMaxPct) / 2.0) * (1.0 - (opp.riskLevel - 1) * 0.15)
                // Example: yields of 4% and 6% at risk 3 give 5 × 0.70 = 3.5%. Risk 5 keeps only
                // 40% of the average, and negative averages become 0.
                MatchedOpportunity(
                    opportunity = opp,
                    expectedNetYieldPct = netYield.coerceAtLeast(0.0),
                    fitsRisk = opp.riskLevel <= maxRisk,
                )
            }
            .filter { it.fitsRisk }
            .sortedByDescending { it.expectedNetYieldPct }
    }
}
