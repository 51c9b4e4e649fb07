package com.talrara.gestionfinancesperso.data.local.entity

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.Index
import androidx.room.PrimaryKey

/**
 * A unique index on `code` rejects a second row with the same code. Room generates `id` when it is
 * left at 0.
 */
@Entity(
    tableName = "categories",
    indices = [
        Index(value = ["code"], unique = true),
        Index(value = ["groupId"]),
    ],
)
data class CategoryEntity(
    @PrimaryKey(autoGenerate = true) val id: Long = 0,
    val code: String,
    val nameResName: String,
    val kind: String,          // reuse CategoryKind names
    val iconName: String,
    val sortOrder: Int,
    val archived: Boolean = false,
    // Obligation tier name; SECONDARY unless set otherwise.
    @ColumnInfo(defaultValue = "SECONDARY") val obligationTier: String = "SECONDARY",
    // User-chosen label. When set, it is used instead of the string resource
    // named by `nameResName`.
    val displayName: String? = null,
    @ColumnInfo(defaultValue = "0") val isUserDefined: Boolean = false,
    val groupId: Long? = null,
)
