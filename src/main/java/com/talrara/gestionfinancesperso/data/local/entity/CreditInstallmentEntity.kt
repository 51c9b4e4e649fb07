package com.talrara.gestionfinancesperso.data.local.entity

import androidx.room.Entity
import androidx.room.ForeignKey
import androidx.room.Index
import androidx.room.PrimaryKey

/**
 * Echeance d'un credit avec decomposition principal / interet.
 *
 * `paymentMinor` est le montant de la mensualite.
 *
 * Champs de marquage de paiement:
 * - `paidAtEpochMs`: date a laquelle la mensualite a ete declaree payee,
 *   `null` si non payee.
 * - `confirmedLocally`: indicateur de rapprochement local.
 */
@Entity(
    tableName = "credit_installments",
    foreignKeys = [
        ForeignKey(entity = CreditEntity::class, parentColumns = ["id"], childColumns = ["creditId"], onDelete = ForeignKey.CASCADE),
    ],
    indices = [
        Index(value = ["creditId"]),
        Index(value = ["dueEpochMs"]),
    ],
)
/**
 * creditId must match an existing credits row. Deleting that credit also deletes its installments
 * through CASCADE. The creditId index serves lookups by credit and the cascade delete.
 */
data class CreditInstallmentEntity(
    @PrimaryKey(autoGenerate = true) val id: Long = 0L,
    val creditId: Long,
    val number: Int,
    val dueEpochMs: Long,
    val principalMinor: Long,
    val interestMinor: Long,
    val paymentMinor: Long,
    val paidAtEpochMs: Long? = null,
    val confirmedLocally: Boolean = false
)
