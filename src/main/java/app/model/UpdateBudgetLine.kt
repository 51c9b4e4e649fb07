/*
 * Holds replacement values for the budget line with this id; groupId and categoryId may be null.
 */
package app.model

import app.finance.EnvelopeKind

data class UpdateBudgetLine(
    val id: Long,
    val title: String,
    val groupId: Long?,
    val categoryId: Long?,
    val plannedMinor: Long,
    val kind: EnvelopeKind,
)
