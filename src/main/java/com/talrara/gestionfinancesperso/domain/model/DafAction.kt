package com.talrara.gestionfinancesperso.domain.model

/**
 * Geste concret proposé par le DAF.
 */
data class DafAction(
    val key: String,
    val type: DafActionType,
    val priority: Int,
    val amountMinor: Long? = null,
    /** Ligne budgétaire visée par l'action, le cas échéant. */
    val lineId: Long? = null,
    val label: String? = null,
    /** Nature de la cible de la proposition. */
    val targetKind: BudgetLineKind? = null,
    /** Montant mensuel actuellement prévu sur la cible (AVANT ajustement). */
    val currentMonthlyMinor: Long? = null,
    /** Montant mensuel PROPOSÉ pour la cible. */
    val proposedMonthlyMinor: Long? = null,
    /** Cette action peut-elle s'appliquer directement ? */
    val applicable: Boolean = false
)
