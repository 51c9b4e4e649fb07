/*
 * Immutable capacity screen state: nullable fields stay null until set, amountText starts empty,
 * cushionReady starts false, and changes come from copy.
 */
package com.talrara.gestionfinancesperso.presentation.capacity

import com.talrara.gestionfinancesperso.domain.model.CapacityAdvice
import com.talrara.gestionfinancesperso.domain.model.Currency
import com.talrara.gestionfinancesperso.domain.model.FinancingCapacity

data class CapacityUiState(
    val capacity: FinancingCapacity? = null,
    val currency: Currency? = null,
    val amountText: String = "",
    val advice: CapacityAdvice? = null,
    val remoteNarrative: String? = null,
    val cushionReady: Boolean = false,
)
