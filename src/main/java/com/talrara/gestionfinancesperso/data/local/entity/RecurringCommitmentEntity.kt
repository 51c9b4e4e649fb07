package com.talrara.gestionfinancesperso.data.local.entity

import androidx.room.Entity
import androidx.room.Index
import androidx.room.PrimaryKey

/**
 * Engagement récurrent.
 */
@Entity(
    tableName = "recurring_commitments",
    indices = [
        Index(value = ["kind"]),
        Index(value = ["active"]),
        Index(value = ["sourceEvdaliaId"]),
    ],
)
data class RecurringCommitmentEntity(
    @PrimaryKey(autoGenerate = true) val id: Long = 0,
    val title: String,
    val kind: String,
    val amountMinor: Long,                  // montant de référence
    val currencyCode: String,
    val frequency: String,
    val payoutMonth: Int?,                  // mois du paiement, ou null
    val active: Boolean = true,
    val sourceEvdaliaId: String? = null,   // groupe Evdalia source
    val dayOfMonth: Int? = null,            // jour du mois si connu
    val accountId: Long? = null,
    val sourceCreditId: Long? = null,       // crédit d'origine
    val optional: Boolean = false,          // échéance facultative
    val categoryId: Long? = null,
    val budgetLineId: Long? = null,         // position de budget liée
    val amountVariable: Boolean = false,    // montant encore variable
    val trackFromEpochMs: Long? = null,     // suivi à partir de cette date
    val createdAtEpochMs: Long,
    val updatedAtEpochMs: Long,
)
