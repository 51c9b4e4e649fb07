/*
 * Bundles one month's envelope adjustment proposals with its financing capacity, tips and
 * narrative text.
 */
package com.talrara.gestionfinancesperso.domain.usecase

import com.talrara.gestionfinancesperso.domain.model.FinancingCapacity

data class MonthlyBudgetAdjustSuggestion(
    val yearMonth: String,
    val proposals: List<EnvelopeAdjustProposal>,
    val capacity: FinancingCapacity,
    val tips: List<String>,
    val narrative: String,
)
