package com.talrara.gestionfinancesperso.data.local.entity

import androidx.room.Entity
import androidx.room.ForeignKey
import androidx.room.Index
import androidx.room.PrimaryKey

/** Un cycle d'un groupe Evdalia, avec ses dates de début et de fin. */
@Entity(
    tableName = "evdalia_cycles",
    foreignKeys = [
        ForeignKey(entity = EvdaliaGroupEntity::class, parentColumns = ["id"], childColumns = ["groupId"], onDelete = ForeignKey.CASCADE),
    ],
    indices = [
        Index(value = ["groupId"]),
        Index(value = ["groupId", "cycleIndex"], unique = true),
    ],
)
data class EvdaliaCycleEntity(
    @PrimaryKey val id: String,
    val groupId: String,
    val cycleIndex: Int,
    val startEpochMs: Long,
    val endEpochMs: Long,
)
