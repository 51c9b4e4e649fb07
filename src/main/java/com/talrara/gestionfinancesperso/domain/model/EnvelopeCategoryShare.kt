/*
 * Pairs a category with its amount, percentage share and count within an envelope.
 */
package com.talrara.gestionfinancesperso.domain.model

data class EnvelopeCategoryShare(
    val category: Category,
    val amountMinor: Long,
    val sharePct: Double,
    val count: Int,
)
