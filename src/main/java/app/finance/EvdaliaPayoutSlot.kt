/*
 * Records one member's payout slot: its order position, expected payout epoch time and period
 * label.
 */
package app.finance

data class EvdaliaPayoutSlot(
    val memberId: String,
    val displayName: String,
    val payoutOrder: Int,
    val expectedPayoutEpochMs: Long,
    val periodLabel: String,
)
