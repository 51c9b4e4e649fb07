package com.talrara.gestionfinancesperso.data.local.entity

import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * An id of 0 stays unassigned until insert. groupId and categoryId are nullable but have no
 * default, so every caller must pass them.
 */
@Entity(tableName = "budget_lines")
data class BudgetLineEntity(
    @PrimaryKey(autoGenerate = true) val id: Long = 0L,
    val year: Int,
    val title: String,
    val groupId: Long?,
    val categoryId: Long?,
    val plannedMinor: Long,
    val currencyCode: String,
    val ledgerScope: String = "HOUSEHOLD",
    val active: Boolean = true,
    val kind: String = "OPERATING",
    val parentId: Long? = null,
    val creditId: Long? = null,
    val createdAtEpochMs: Long,
    val updatedAtEpochMs: Long,
)
