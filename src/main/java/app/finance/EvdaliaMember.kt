/*
 * Describes one group member with role, ordering, payout flags and contact details, and can be
 * narrowed to a ParticipationContract.
 */
package app.finance

data class EvdaliaMember(
    val id: String,
    val groupId: String,
    val displayName: String,
    val mwCode: String?,
    val role: MemberRole,
    val payoutOrder: Int,
    val expectedPayoutEpochMs: Long?,
    val active: Boolean,
    val parts: Int,
    val payoutPeriod: Int?,
    val payoutLocked: Boolean,
    val guaranteed: Boolean,
    val phone: String?,
    val email: String?,
    val whatsapp: Boolean,
) {
    /**
     * The six values are passed by position, so their order must match the constructor's
     * parameters; role, contact and activity fields are dropped.
     */
    fun toPayoutView(): ParticipationContract =
        ParticipationContract(id, displayName, parts, payoutPeriod, payoutLocked, guaranteed)
}
