package com.talrara.gestionfinancesperso.presentation.credit

import com.talrara.gestionfinancesperso.domain.model.AmortizationLine

/**
 * Inputs stay as raw strings, so numbers are parsed outside this state; the pending fields hold
 * the credit awaiting confirmation while saved is true.
 */
data class CreditUiState(
    // Inputs utilisateur
    val bankName: String = "",
    val principalText: String = "",
    val rateText: String = "12",
    val termText: String = "12",
    /** Décimales de la devise du crédit (la devise par défaut). */
    val minorUnits: Int = 2,

    // Résultats / messages
    val schedule: List<AmortizationLine> = emptyList(),
    val showPreview: Boolean = false,
    val status: String? = null,
    val error: String? = null,

    // Confirmation de l'enregistrement automatique
    val saved: Boolean = false,
    val pendingCreditId: Long? = null,
    val pendingPaymentMinor: Long = 0L,
    val pendingDueDay: Int = 1,
    val pendingBankName: String = "",
    val pendingCurrency: String = ""
)
