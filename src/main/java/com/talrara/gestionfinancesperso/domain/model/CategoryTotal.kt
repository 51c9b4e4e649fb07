package com.talrara.gestionfinancesperso.domain.model

/** Total des dépenses par catégorie. */
data class CategoryTotal(
    val category: Category,
    val amountMinor: Long,
)
