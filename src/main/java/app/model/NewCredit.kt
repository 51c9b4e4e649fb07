/*
 * Holds the inputs for a new credit, including its amortization schedule, as one immutable value
 * with data-class equality and copy.
 */
package app.model

import app.finance.CreditSource
import app.finance.InterestBasis
import app.finance.LenderType

/**
 * None of the nullable fields has a default, so callers must pass null explicitly.
 */
data class NewCredit(
    val bankName: String,
    val principalMinor: Long,
    val annualRateBps: Int,
    val termMonths: Int,
    val firstDueEpochMs: Long,
    val currencyCode: String,
    val source: CreditSource,
    val schedule: List<app.finance.AmortizationLine>,
    val receivedMinor: Long?,
    val effectiveRateBps: Int?,
    val rateEstimated: Boolean,
    val paidBeforeEpochMs: Long?,
    val lenderType: LenderType,
    val interestBasis: InterestBasis,
)
