/*
 * Holds a member's role, payout position and period, parts, and status flags.
 */
package app.evdalia

data class RemoteMember(
    val id: String,
    val displayName: String,
    val mwCode: String?,
    val role: String,
    val payoutOrder: Int,
    val active: Boolean,
    val parts: Int,
    val payoutPeriod: Int?,
    val payoutLocked: Boolean,
    val guaranteed: Boolean,
    val uid: String?,
)
