package com.talrara.gestionfinancesperso.domain.model

/**
 * Avertissements signalés sur un crédit.
 */
enum class CreditWarning {
    /** Mensualités trop faibles. */
    PAYMENTS_TOO_LOW,
    /** Capital perçu supérieur au montant contractuel. */
    RECEIVED_ABOVE_CONTRACT,
    /** Taux d'intérêt très élevé. */
    RATE_VERY_HIGH
}
