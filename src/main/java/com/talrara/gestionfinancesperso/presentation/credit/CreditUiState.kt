package com.talrara.gestionfinancesperso.presentation.credit

import com.talrara.gestionfinancesperso.domain.model.AmortizationLine

/**
 * Inputs stay as raw strings, so numbers are parsed outside this state; the pending fields hold
 * the credit awaiting confirmation while askAutoRegister is true.
 */
data class CreditUiState(
    // Inputs utilisateur
    val bankName: String = "",
    val principalText: String = "",
    val rateText: String = "12",
    val termText: String = "12",

    // Résultats / messages
    val schedule: List<AmortizationLine> = emptyList(),
    val ocrPreview: Boolean = false,
    val message: String? = null,
    val error: String? = null,

    // Confirmation de l'enregistrement automatique
    val askAutoRegister: Boolean = false,
    val pendingCreditId: Long? = null,
    val pendingPaymentMinor: Long = 0L,
    val pendingDayOfMonth: Int = 1,
    val pendingBankName: String = "",
    val pendingCurrency: String = ""
)
