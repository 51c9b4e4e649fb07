package com.talrara.gestionfinancesperso.data.local.entity

import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * An id of 0 lets Room assign the key on insert. There are no foreign keys, so the database does
 * not check that categoryId, accountId or commitmentId exist.
 */
@Entity(tableName = "transactions")
data class TransactionEntity(
    @PrimaryKey(autoGenerate = true) val id: Long = 0,
    val amountMinor: Long,
    val currencyCode: String,
    val categoryId: Long,
    val note: String?,
    val occurredAtEpochMs: Long,
    val createdAtEpochMs: Long,
    val source: String,
    val ledgerScope: String = "HOUSEHOLD",
    val splitGroupId: String? = null,
    val budgetLineId: Long? = null,
    val accountId: Long? = null,
    /** Identifiant partagé entre les 2 transactions d'un virement interne. */
    val transferPairId: String? = null,
    /** Engagement auquel la transaction est rattachée. */
    val commitmentId: Long? = null,
    /** URI de la pièce jointe (justificatif). */
    val attachmentUri: String? = null,
    val updatedAtEpochMs: Long? = null,
)
