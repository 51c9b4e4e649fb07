package com.talrara.gestionfinancesperso.domain.usecase

import com.talrara.gestionfinancesperso.domain.model.BudgetLineKind

/**
 * Proposition d'ajustement d'une enveloppe budgétaire.
 */
data class EnvelopeAdjustProposal(
    val lineId: Long,
    val kind: BudgetLineKind,
    val title: String,
    val currentPlannedMinor: Long,
    val proposedPlannedMinor: Long,
    val previousExecutedMinor: Long,
    val reason: AdjustReason,
    val pacePct: Double,
)
