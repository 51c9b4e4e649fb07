package com.talrara.gestionfinancesperso.data.local.entity

import androidx.room.Entity
import androidx.room.Index
import androidx.room.PrimaryKey

/**
 * Credit saisi par l'utilisateur.
 *
 * `principalMinor` = montant principal du credit.
 * `annualRateBps` = taux annuel en basis points (1% = 100 bps).
 * `firstDueEpochMs` = date d'echeance de la premiere mensualite.
 *
 * Les montants `receivedMinor` et `effectiveRateBps` sont optionnels.
 */
@Entity(
    tableName = "credits",
    indices = [
        Index(value = ["currencyCode"]),
    ],
)
data class CreditEntity(
    @PrimaryKey(autoGenerate = true) val id: Long = 0L,
    val bankName: String,
    val principalMinor: Long,
    val annualRateBps: Int,
    val termMonths: Int,
    val firstDueEpochMs: Long,
    val currencyCode: String,
    val source: String,
    val createdAtEpochMs: Long,
    /** Montant net recu par l'emprunteur, `null` si non renseigne. */
    val receivedMinor: Long? = null,
    /** Taux effectif global saisi ou estime. */
    val effectiveRateBps: Int? = null,
    /** True si le TEG a ete estime plutot que derive exactement. */
    val rateEstimated: Boolean = false,
    /** Type de bailleur (LenderType.name). Defaut BANK. */
    val lenderType: String = "BANK",
    /** Mode d'interet du pret (InterestBasis.name). Defaut ANNUAL. */
    val interestBasis: String = "ANNUAL",
    /** Nature du financement (Financing.name). Defaut UNSPECIFIED. */
    val financing: String = "UNSPECIFIED"
)
