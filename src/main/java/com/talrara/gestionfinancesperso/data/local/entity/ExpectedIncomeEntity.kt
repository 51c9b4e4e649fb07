/*
 * Room row for an income due at a given time, with the amount in minor units plus a currency; the
 * received fields default to null and dismissed to false.
 */
package com.talrara.gestionfinancesperso.data.local.entity

import androidx.room.Entity
import androidx.room.Index
import androidx.room.PrimaryKey

/**
 * Indexing dueEpochMs lets queries that filter or sort by due time avoid a full table scan.
 */
@Entity(
    tableName = "expected_incomes",
    indices = [
        Index(value = ["dueEpochMs"]),
    ],
)
data class ExpectedIncomeEntity(
    @PrimaryKey(autoGenerate = true) val id: Long = 0,
    val title: String,
    val amountMinor: Long,
    val currencyCode: String,
    val categoryId: Long? = null,
    val accountId: Long? = null,
    val dueEpochMs: Long,
    /** Si true, le montant encaissé peut différer de [amountMinor]. */
    val amountVariable: Boolean,
    val receivedTransactionId: Long? = null,
    val receivedAmountMinor: Long? = null,
    val receivedAtEpochMs: Long? = null,
    val dismissed: Boolean = false,
    val createdAtEpochMs: Long,
    val updatedAtEpochMs: Long
)
