/*
 * Holds a group's settings as received from the remote side. These include the currency and
 * minor-unit amounts, the payout order, mode and tiers, the fee policy, the manager and member
 * uids, and optional lock time.
 */
package app.evdalia

data class RemoteGroup(
    val id: String,
    val name: String,
    val inviteCode: String,
    val managerMwCode: String,
    val frequency: String,
    val cycleMonths: Int,
    val contributionMinor: Long,
    val currencyCode: String,
    val startEpochMs: Long,
    val payoutOrder: List<String>,
    val updatedAtEpochMs: Long,
    val mode: String,
    val tiersMinor: List<Long>,
    val periods: Int,
    val managementFeeMinor: Long?,
    val feePolicy: String,
    val managerUid: String?,
    val memberUids: List<String>,
    val amountRange: Boolean,
    val managerMemberId: String? = null,
    val lockedAtEpochMs: Long? = null,
)
