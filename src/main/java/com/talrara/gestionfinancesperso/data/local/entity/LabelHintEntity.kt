package com.talrara.gestionfinancesperso.data.local.entity

import androidx.room.Entity
import androidx.room.Index
import androidx.room.PrimaryKey

/**
 * Apprentissage local : heuristique libellé normalisé → catégorie.
 */
@Entity(tableName = "label_hint", indices = [Index("normalizedLabel", unique = true)])
data class LabelHintEntity(
    @PrimaryKey(autoGenerate = true) val id: Long = 0,
    val normalizedLabel: String,
    val categoryId: Long,
    val hitCount: Int = 1,
    val updatedAtEpochMs: Long,
)
