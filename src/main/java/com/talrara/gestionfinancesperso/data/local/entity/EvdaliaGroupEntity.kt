package com.talrara.gestionfinancesperso.data.local.entity

import androidx.room.Entity
import androidx.room.Index
import androidx.room.PrimaryKey

/** Groupe de tontine. */
@Entity(
    tableName = "evdalia_groups",
    indices = [
        Index(value = ["inviteCode"]),
        Index(value = ["remoteId"]),
    ],
)
data class EvdaliaGroupEntity(
    @PrimaryKey val id: String,
    val name: String,
    val inviteCode: String,
    val managerMwCode: String,
    val frequency: String,
    val cycleMonths: Int,
    val contributionMinor: Long,
    val currencyCode: String,
    val startEpochMs: Long,
    val myRole: String,
    val remoteId: String?,
    val syncStatus: String,
    val createdAtEpochMs: Long,
    val updatedAtEpochMs: Long,
    val periods: Int = 0,
    val managementFeeMinor: Long = 0L,
    val goalLabel: String? = null,
    val mode: String = "SIMPLE",
    /** Tailles des paliers séparées par virgule. */
    val tiersCsv: String = "",
    val feePolicy: String = "PER_CONTRACT",
    val myParts: Int = 1,
    val amountRange: Boolean = false,
    /** Non-null = groupe verrouillé, en epoch ms. */
    val lockedAtEpochMs: Long? = null,
)
