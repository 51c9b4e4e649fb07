/*
 * Immutable screen state: capacity figures, currency, entered amount text, computed advice, remote
 * narrative and the cushion-ready flag.
 */
package app.invest

import app.finance.CapacityAdvice
import app.finance.Currency
import app.finance.FinancingCapacity

internal data class CapacityUiState(
    val capacity: FinancingCapacity?,
    val currency: Currency?,
    val amountText: String,
    val advice: CapacityAdvice?,
    val remoteNarrative: String?,
    val cushionReady: Boolean,
)
