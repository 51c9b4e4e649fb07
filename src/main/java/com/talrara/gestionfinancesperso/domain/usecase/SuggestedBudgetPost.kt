package com.talrara.gestionfinancesperso.domain.usecase

/**
 * Un poste prévu pour une enveloppe suggérée.
 */
data class SuggestedBudgetPost(
    val title: String,
    val groupId: Long?,
    val categoryId: Long?,
    val plannedMinor: Long,
)
