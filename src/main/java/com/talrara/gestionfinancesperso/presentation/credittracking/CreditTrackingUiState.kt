/*
 * Immutable screen state that starts out loading with no currency or portfolio; expandedCreditId
 * names the one expanded credit, or is null when none is.
 */
package com.talrara.gestionfinancesperso.presentation.credittracking

import com.talrara.gestionfinancesperso.domain.model.CreditPortfolio
import com.talrara.gestionfinancesperso.domain.model.Currency

data class CreditTrackingUiState(
    val loading: Boolean = true,
    val currency: Currency? = null,
    val portfolio: CreditPortfolio? = null,
    val expandedCreditId: Long? = null,
)
