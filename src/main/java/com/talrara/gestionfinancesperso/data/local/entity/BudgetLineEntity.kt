/*
 * Maps one budget_lines row, which plans a Long amount for a year and may point at a group, a
 * category, a parent line and a credit.
 */
package com.talrara.gestionfinancesperso.data.local.entity

import androidx.room.Entity
import androidx.room.ForeignKey
import androidx.room.Index
import androidx.room.PrimaryKey

/**
 * Deleting a group or category nulls the link instead of the row, and key updates cascade. In the
 * six-column unique index SQLite treats NULLs as distinct, so lines with a null parentId, groupId
 * or categoryId never clash.
 */
@Entity(
    tableName = "budget_lines",
    foreignKeys = [
        ForeignKey(entity = CategoryGroupEntity::class, parentColumns = ["id"], childColumns = ["groupId"], onUpdate = ForeignKey.CASCADE, onDelete = ForeignKey.SET_NULL),
        ForeignKey(entity = CategoryEntity::class, parentColumns = ["id"], childColumns = ["categoryId"], onUpdate = ForeignKey.CASCADE, onDelete = ForeignKey.SET_NULL),
    ],
    indices = [
        Index(value = ["year"]),
        Index(value = ["groupId"]),
        Index(value = ["categoryId"]),
        Index(value = ["ledgerScope"]),
        Index(value = ["parentId"]),
        Index(value = ["kind"]),
        Index(value = ["year", "parentId", "kind", "groupId", "categoryId", "ledgerScope"], unique = true),
    ],
)
/**
 * Unless set, a new line is HOUSEHOLD, active and OPERATING.
 */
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
