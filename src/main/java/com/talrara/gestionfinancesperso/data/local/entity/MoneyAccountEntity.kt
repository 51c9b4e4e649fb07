package com.talrara.gestionfinancesperso.data.local.entity

import androidx.room.Entity
import androidx.room.Index
import androidx.room.PrimaryKey

/**
 * Compte d'argent (local). Montants en centimes.
 */
@Entity(
    tableName = "money_accounts",
    indices = [
        Index(value = ["kind"]),
        Index(value = ["active"]),
    ],
)
/**
 * The unique sharedRemoteId index lets many local accounts keep null, since SQLite treats nulls as
 * distinct, but allows only one row per remote id.
 */
data class MoneyAccountEntity(
    @PrimaryKey(autoGenerate = true) val id: Long = 0,
    val name: String,
    val kind: String,
    val currencyCode: String,
    val openingBalanceMinor: Long = 0,
    val active: Boolean = true,
    /** Id distant quand le compte est partagé, sinon null (local). */
    val sharedRemoteId: String? = null,
    val createdAtEpochMs: Long,
    val updatedAtEpochMs: Long,
)
