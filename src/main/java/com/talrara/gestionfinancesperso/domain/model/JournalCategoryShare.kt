/*
 * Pairs a category with an amount in minor units and a percentage.
 */
package com.talrara.gestionfinancesperso.domain.model

data class JournalCategoryShare(
    val category: Category,
    val amountMinor: Long,
    val sharePct: Double
)
