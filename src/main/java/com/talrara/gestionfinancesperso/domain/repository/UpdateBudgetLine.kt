/*
 * Holds the new values for one existing budget line, picked out by its id.
 */
package com.talrara.gestionfinancesperso.domain.repository

import com.talrara.gestionfinancesperso.domain.model.BudgetLineKind

data class UpdateBudgetLine(
    val id: Long,
    val title: String,
    val groupId: Long?,
    val categoryId: Long?,
    val plannedMinor: Long,
    val kind: BudgetLineKind,
)
