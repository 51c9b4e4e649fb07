package com.talrara.gestionfinancesperso.data.local.entity

import androidx.room.Entity
import androidx.room.PrimaryKey

/** Un cycle d'un groupe Evdalia, avec ses dates de début et de fin. */
@Entity(tableName = "evdalia_cycles")
data class EvdaliaCycleEntity(
    @PrimaryKey val id: String,
    val groupId: String,
    val cycleIndex: Int,
    val startEpochMs: Long,
    val endEpochMs: Long,
)
