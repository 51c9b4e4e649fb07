package com.talrara.gestionfinancesperso.domain.model

/**
 * One editable line of an envelope. [categoryId] is null when the line is not bound to a category;
 * [title] is its display label.
 */
data class PlanPost(
    val title: String,
    val categoryId: Long?,
    val monthlyMinor: Long,
)
