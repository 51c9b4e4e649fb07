/*
 * Pairs a transaction id with an optional budget line id and an ExpectedRepeat reason.
 */
package app.budget3

data class OrphanMatchSuggestion(val transactionId: Long, val suggestedBudgetLineId: Long?, val reason: ExpectedRepeat)
