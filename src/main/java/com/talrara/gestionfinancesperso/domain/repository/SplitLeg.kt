/*
 * One split part: a category, its amount in minor units and an optional note.
 */
package com.talrara.gestionfinancesperso.domain.repository

data class SplitLeg(
    val categoryId: Long,
    val amountMinor: Long,
    val note: String? = null,
)
