/*
 * Bundles revised terms for the credit named by creditId, with a schedule list of any element type
 * and a nullable effectiveRateBps.
 */
package app.model

import app.finance.InterestBasis
import app.finance.LenderType

data class CreditUpdate(
    val creditId: Long,
    val bankName: String,
    val principalMinor: Long,
    val annualRateBps: Int,
    val termMonths: Int,
    val firstDueEpochMs: Long,
    val lenderType: LenderType,
    val interestBasis: InterestBasis,
    val schedule: ArrayList<*>,
    val effectiveRateBps: Int?,
    val rateEstimated: Boolean,
    val markPastPaid: Boolean
)
