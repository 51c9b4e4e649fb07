/*
 * Defines the Room table label_hints, which maps a normalized label to a category id and counts
 * hits, with at most one row for each normalized label.
 */
package com.talrara.gestionfinancesperso.data.local.entity

import androidx.room.Entity
import androidx.room.Index
import androidx.room.PrimaryKey

/**
 * Apprentissage local : heuristique libellé normalisé → catégorie.
 */
@Entity(
    tableName = "label_hints",
    indices = [
        Index(value = ["normalizedLabel"], unique = true),
    ],
)
/**
 * hitCount starts at 1, and a second row with the same normalizedLabel breaks the unique index, so
 * an existing label must be updated rather than inserted again.
 */
data class LabelHintEntity(
    @PrimaryKey(autoGenerate = true) val id: Long = 0,
    val normalizedLabel: String,
    val categoryId: Long,
    val hitCount: Int = 1,
    val updatedAtEpochMs: Long,
)
