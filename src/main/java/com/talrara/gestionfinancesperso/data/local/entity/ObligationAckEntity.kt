package com.talrara.gestionfinancesperso.data.local.entity

import androidx.room.Entity
import androidx.room.Index
import androidx.room.PrimaryKey

/**
 * Accusé « c'est payé » des dus, par période et source.
 */
@Entity(
    tableName = "obligation_acks",
    indices = [
        Index(value = ["periodYm", "sourceType", "sourceId"], unique = true),
    ],
)
data class ObligationAckEntity(
    @PrimaryKey(autoGenerate = true) val id: Long = 0,
    val periodYm: String,
    val sourceType: String,
    val sourceId: String,
    val ackedAtEpochMs: Long,
    /** Écriture liée ; null si aucune. */
    val transactionId: Long? = null,
)
