/*
 * Holds display values for one budget line; its children use the same type, so lines nest into a
 * tree of cards.
 */
package com.talrara.gestionfinancesperso.presentation.forecast

import com.talrara.gestionfinancesperso.domain.model.BudgetLineKind

/**
 * childrenCount is passed in separately and is not computed from children.
 */
data class BudgetLineCardModel(
    val id: Long,
    val title: String,
    val kind: BudgetLineKind,
    val plannedMinor: Long,
    val executedMinor: Long,
    val progress: Float,
    val executionPct: Double,
    val aheadOfPace: Boolean,
    val childrenCount: Int,
    val children: List<BudgetLineCardModel> = emptyList(),
    val categoryId: Long? = null,
    val groupId: Long? = null,
)
