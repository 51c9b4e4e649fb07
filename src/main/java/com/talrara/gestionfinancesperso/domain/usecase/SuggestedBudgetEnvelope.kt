package com.talrara.gestionfinancesperso.domain.usecase

import com.talrara.gestionfinancesperso.domain.model.BudgetLineKind

/**
 * Une enveloppe racine suggérée, avec ses postes.
 */
data class SuggestedBudgetEnvelope(
    val kind: BudgetLineKind,
    val title: String,
    val plannedMinor: Long,
    val posts: List<SuggestedBudgetPost>,
)
