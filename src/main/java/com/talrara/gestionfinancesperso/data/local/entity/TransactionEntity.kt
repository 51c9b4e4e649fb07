package com.talrara.gestionfinancesperso.data.local.entity

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.ForeignKey
import androidx.room.Index
import androidx.room.PrimaryKey

/**
 * An id of 0 lets Room assign the key on insert. The foreign keys check categoryId and
 * currencyCode; the database does not check that accountId or commitmentId exist.
 */
@Entity(
    tableName = "transactions",
    foreignKeys = [
        ForeignKey(entity = CategoryEntity::class, parentColumns = ["id"], childColumns = ["categoryId"], onUpdate = ForeignKey.CASCADE, onDelete = ForeignKey.RESTRICT),
        ForeignKey(entity = CurrencyEntity::class, parentColumns = ["isoCode"], childColumns = ["currencyCode"], onUpdate = ForeignKey.CASCADE, onDelete = ForeignKey.RESTRICT),
    ],
    indices = [
        Index(value = ["categoryId"]),
        Index(value = ["currencyCode"]),
        Index(value = ["occurredAtEpochMs"]),
        Index(value = ["ledgerScope"]),
        Index(value = ["splitGroupId"]),
        Index(value = ["budgetLineId"]),
        Index(value = ["accountId"]),
        Index(value = ["commitmentId"]),
        Index(value = ["transferPairId"]),
    ],
)
data class TransactionEntity(
    @PrimaryKey(autoGenerate = true) val id: Long = 0,
    val amountMinor: Long,
    val currencyCode: String,
    val categoryId: Long,
    val note: String?,
    val occurredAtEpochMs: Long,
    val createdAtEpochMs: Long,
    val source: String,
    @ColumnInfo(defaultValue = "HOUSEHOLD") val ledgerScope: String = "HOUSEHOLD",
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
