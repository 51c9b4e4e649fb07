package com.talrara.gestionfinancesperso.domain.model

/**
 * A catalogue group, with an optional budget envelope and display order.
 */
data class CatalogGroup(
    val code: String,
    val labels: CatalogLabels,
    /** Enveloppe budgétaire attachée au groupe (null = pas d'enveloppe à ce niveau). */
    val envelopeKind: BudgetLineKind?,
    /** Ordre d'affichage. */
    val sortOrder: Int,
)
