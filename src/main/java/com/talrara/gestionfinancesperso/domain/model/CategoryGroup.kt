package com.talrara.gestionfinancesperso.domain.model

/**
 * Groupe de catégories. [envelopeKind] porte le genre d'enveloppe (FIXED / VARIABLE)
 * du groupe ; `null` si le groupe n'en a pas.
 */
data class CategoryGroup(
    val id: Long,
    val code: String,
    val nameResName: String,
    val sortOrder: Int,
    val archived: Boolean,
    val envelopeKind: BudgetLineKind? = null,
)
