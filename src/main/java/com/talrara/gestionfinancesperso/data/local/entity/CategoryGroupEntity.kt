/*
 * Room maps each row of category_groups to this class; an id left at 0 is assigned by the database
 * on insert.
 */
package com.talrara.gestionfinancesperso.data.local.entity

import androidx.room.Entity
import androidx.room.Index
import androidx.room.PrimaryKey

/**
 * Groups can't share a code, because the unique index rejects a duplicate.
 */
@Entity(
    tableName = "category_groups",
    indices = [
        Index(value = ["code"], unique = true),
    ],
)
data class CategoryGroupEntity(
    @PrimaryKey(autoGenerate = true) val id: Long = 0,
    val code: String,
    val nameResName: String,          // resolved indirectly, like CategoryEntity
    val sortOrder: Int,
    val archived: Boolean = false,
    val envelopeKind: String? = null,
)
