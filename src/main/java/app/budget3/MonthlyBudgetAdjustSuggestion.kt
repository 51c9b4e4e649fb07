/*
 * One month's envelope proposals with financing capacity, tips and a narrative text.
 */
package app.budget3

import app.finance.FinancingCapacity

data class MonthlyBudgetAdjustSuggestion(
    val yearMonth: String,
    val proposals: List<EnvelopeAdjustProposal>,
    val capacity: FinancingCapacity,
    val tips: List<String>,
    val narrative: String
)
