package com.talrara.gestionfinancesperso.domain.repository

import app.finance.AdminRistourneView
import com.talrara.gestionfinancesperso.domain.model.CommitmentFrequency
import com.talrara.gestionfinancesperso.domain.model.EvdaliaGroup
import com.talrara.gestionfinancesperso.domain.model.EvdaliaMember
import com.talrara.gestionfinancesperso.domain.model.EvdaliaPayoutSlot
import com.talrara.gestionfinancesperso.domain.model.EvdaliaPlan

import app.finance.MemberContact
import kotlinx.coroutines.flow.Flow

interface EvdaliaRepository {
    fun observeGroups(): Flow<List<EvdaliaGroup>>
    fun observeGroup(id: String): Flow<EvdaliaGroup?>
    fun observeMembers(groupId: String): Flow<List<EvdaliaMember>>

    suspend fun openGroup(input: OpenEvdaliaInput): EvdaliaGroup

    /**
     * The result is nullable, so callers must handle getting no group back.
     */
    suspend fun joinGroup(inviteCode: String, mwCode: String, displayName: String): EvdaliaGroup?

    suspend fun addMemberByMwCode(groupId: String, mwCode: String, displayName: String): EvdaliaMember

    suspend fun addManualMember(groupId: String, displayName: String): EvdaliaMember

    /**
     * Adds a member with its parts, its payout turn and its contact (an imported annex row); a
     * server-linked group gets the member on the server first.
     */
    suspend fun addMember(sessionId: String, displayName: String, phone: String?, units: Int, contact: MemberContact?, joinTurn: Int?): EvdaliaMember

    /**
     * The position of each id in the list sets that member's new order.
     */
    suspend fun reorderMembers(groupId: String, orderedMemberIds: List<String>)

    suspend fun refreshPayoutDates(groupId: String): List<EvdaliaPayoutSlot>

    suspend fun ensureLocalCommitment(groupId: String)

    suspend fun updatePlan(groupId: String, plan: EvdaliaPlan)

    suspend fun graftMwCode(groupId: String, memberId: String, mwCode: String)

    /**
     * The paid flag is set per member within one period, not across periods.
     */
    suspend fun setMemberPaidFlag(groupId: String, periodKey: String, memberId: String, paid: Boolean)

    /** Looks up a group by its admin code; the code is the only credential. */
    suspend fun lookupGroup(code: String): AdminRistourneView

    /** The ids of the members marked paid for [periodKey] by setMemberPaidFlag. */
    fun observePaidMemberIds(groupId: String, periodKey: String): Flow<Set<String>>

    /**
     * Kotlin evaluates defaults on each call, so an omitted startEpochMs is the current time. The
     * default managementFeeMinor of 5_000 is 50.00 in a two-decimal currency.
     */
    suspend fun openGroupLocal(
        name: String,
        contributionMinor: Long,
        currencyCode: String,
        dayOfMonth: Int,
        frequency: CommitmentFrequency = CommitmentFrequency.MONTHLY,
        startEpochMs: Long = System.currentTimeMillis(),
        periods: Int = 12,
        managementFeeMinor: Long = 5_000L,
        goalLabel: String? = null,
    ): EvdaliaGroup
}
