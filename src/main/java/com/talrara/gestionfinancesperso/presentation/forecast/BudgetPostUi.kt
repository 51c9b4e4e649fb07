/*
 * Flat, non-nested record of one budget post, with optional category and group ids.
 */
package com.talrara.gestionfinancesperso.presentation.forecast

data class BudgetPostUi(
    val id: Long,
    val title: String,
    val plannedMinor: Long,
    val categoryId: Long?,
    val groupId: Long?,
    val executedMinor: Long,
)
