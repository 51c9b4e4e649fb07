/*
 * A member row: contribution and payout in minor units, with optional phone and email.
 */
package app.budget3

internal data class Row(
    val memberId: String,
    val name: String,
    val contributionMinor: Long,
    val payoutMinor: Long,
    val phone: String?,
    val email: String?,
)
