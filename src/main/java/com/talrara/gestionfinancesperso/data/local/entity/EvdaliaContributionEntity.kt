package com.talrara.gestionfinancesperso.data.local.entity

import androidx.room.Entity
import androidx.room.ForeignKey
import androidx.room.Index
import androidx.room.PrimaryKey

/** Une cotisation versée pour une période d'un cycle. */
@Entity(
    tableName = "evdalia_contributions",
    foreignKeys = [
        ForeignKey(entity = EvdaliaGroupEntity::class, parentColumns = ["id"], childColumns = ["groupId"], onDelete = ForeignKey.CASCADE),
    ],
    indices = [
        Index(value = ["groupId"]),
        Index(value = ["groupId", "memberId", "periodIndex"], unique = true),
    ],
)
data class EvdaliaContributionEntity(
    @PrimaryKey val id: String,
    val groupId: String,
    val memberId: String,
    val periodIndex: Int,
    val amountMinor: Long,
    val paidAtEpochMs: Long,
    val source: String,
    val receiptRefs: String? = null,              // références de reçus sérialisées
)
