package com.talrara.gestionfinancesperso.domain.repository

import com.talrara.gestionfinancesperso.domain.model.AmortizationLine
import com.talrara.gestionfinancesperso.domain.model.CreditSource

/** Données d'un crédit à créer. */
data class NewCredit(
    val bankName: String,
    val principalMinor: Long,
    val annualRateBps: Int,
    val termMonths: Int,
    val firstDueEpochMs: Long,
    val currencyCode: String,
    val source: CreditSource,
    val schedule: List<AmortizationLine>,
    /** Montant réellement reçu ; null par défaut. */
    val receivedMinor: Long? = null,
    /** Taux effectif (bps) ; null par défaut. */
    val effectiveRateBps: Int? = null,
    val rateEstimated: Boolean = false,
    /** Date « payé avant » ; null par défaut. */
    val paidBeforeEpochMs: Long? = null,
)
