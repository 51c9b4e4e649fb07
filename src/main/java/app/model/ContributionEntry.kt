/*
 * Records a member's payment for one period; paidAtEpochMs defaults to the clock at construction,
 * accumulate to false.
 */
package app.model

import app.finance.ContributionSource

data class ContributionEntry(
    val memberId: String,
    val periodIndex: Int,
    val amountMinor: Long,
    val source: ContributionSource,
    val reference: String? = null,
    val accumulate: Boolean = false,
    val paidAtEpochMs: Long = System.currentTimeMillis()
)
