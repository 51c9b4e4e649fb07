/*
 * Holds the credit screen state; currency, portfolio and the expanded credit id may each be null.
 */
package app.ui.credits

import app.finance.CreditPortfolio
import app.finance.Currency

data class CreditTrackingUiState(
    val loading: Boolean,
    val currency: Currency?,
    val portfolio: CreditPortfolio?,
    val expandedCreditId: Long?,
)
