/*
 * Immutable card data for one budget line: planned and executed amounts in minor units, progress
 * figures, and nested child cards.
 */
package app.budget

import app.finance.EnvelopeKind

data class BudgetLineCardModel(
    val id: Long,
    val title: String,
    val kind: EnvelopeKind,
    val plannedMinor: Long,
    val executedMinor: Long,
    val progress: Float,
    val executionPct: Double,
    val aheadOfPace: Boolean,
    val childrenCount: Int,
    val children: ArrayList<BudgetLineCardModel>,
    val categoryId: Long?,
    val groupId: Long?,
)
