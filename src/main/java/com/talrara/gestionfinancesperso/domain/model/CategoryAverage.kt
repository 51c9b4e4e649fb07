package com.talrara.gestionfinancesperso.domain.model

/**
 * Moyenne mensuelle d'une catégorie, avec son genre d'enveloppe [kind].
 */
data class CategoryAverage(
    val category: Category,
    val kind: BudgetLineKind,
    val monthlyMinor: Long,
)
