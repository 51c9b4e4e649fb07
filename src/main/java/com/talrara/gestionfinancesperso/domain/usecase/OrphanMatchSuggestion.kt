/*
 * Pairs a transaction id with an optional suggested budget line and its reason.
 */
package com.talrara.gestionfinancesperso.domain.usecase

data class OrphanMatchSuggestion(
    val transactionId: Long,
    val suggestedBudgetLineId: Long?,
    val reason: OrphanMatchReason,
)
