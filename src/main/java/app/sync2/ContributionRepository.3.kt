package app.sync2

import app.budget3.SavingsAllocator
import app.core.toEvdaliaGroup
import app.core.toEvdaliaMember
import app.evdalia.EvdaliaGroupApi
import com.talrara.gestionfinancesperso.data.local.AppDatabase

class ContributionRepository(
    private val database: AppDatabase,
    private val remoteApi: EvdaliaGroupApi
) {
    suspend fun updateMyParts(groupId: String, parts: Int) {
        val group = database.reportDao().findGroup(groupId) ?: return
        // Zero or negative parts become 1, e.g. 0 → 1.
        val safeParts = parts.coerceAtLeast(1)
        // An unchanged value leaves updatedAt as it is and skips the commitment resync.
        if (group.myParts == safeParts) return
        database.reportDao().updateGroup(group.copy(myParts = safeParts, updatedAt = System.currentTimeMillis()))
        syncRecurringCommitment(groupId)
    }

    /** Permute la position de versement de deux participants. Aucun cotisant n'est éliminé. */
    suspend fun swapMemberOrder(groupId: String, memberId1: String, memberId2: String): Boolean {
        val dao = database.reportDao()
        val group = dao.findGroup(groupId) ?: return false
        val first = dao.findMember(memberId1) ?: return false
        val second = dao.findMember(memberId2) ?: return false
        if (group.mode == "MULTI") {
            // Only two distinct members holding the same number of parts can exchange payout periods
            val contracts = listOf(first.toEvdaliaMember().toParticipationContract(), second.toEvdaliaMember().toParticipationContract())
            val firstContract = contracts.firstOrNull { it.memberId == first.id }
            val secondContract = contracts.firstOrNull { it.memberId == second.id }
            val firstPeriod = firstContract?.payoutPeriod ?: return false
            val secondPeriod = secondContract?.payoutPeriod ?: return false
            val updated = if (first.id == second.id || firstContract.parts != secondContract.parts) {
                null
            } else {
                mapOf(first.id to secondPeriod, second.id to firstPeriod)
            }
            if (updated == null) return false
            // The remote swap runs before any local write, so if it throws, both local members
            // keep their old periods.
            group.remoteId?.let { remote -> remoteApi.swapTurns(remote, first.id, second.id) }
            // Both swapped periods are locked so later scheduling keeps them in place.
            dao.updateMember(first.copy(payoutPeriod = updated.getValue(first.id), payoutLocked = true))
            dao.updateMember(second.copy(payoutPeriod = updated.getValue(second.id), payoutLocked = true))
        } else {
            val members = dao.findMembersByGroup(groupId).map { it.toEvdaliaMember() }
            // Priorities are computed from the pre-swap members, so each member takes the other's
            // period from before the swap.
            val priorities = SavingsAllocator.assignPriorities(group.toEvdaliaGroup(), members)
            group.remoteId?.let { remote -> remoteApi.swapTurns(remote, first.id, second.id) }
            // The payoutOrder values come from the rows loaded before either update, so the second
            // write still sees the first member's original order.
            dao.updateMember(first.copy(payoutOrder = second.payoutOrder, payoutPeriod = priorities[second.id]))
            dao.updateMember(second.copy(payoutOrder = first.payoutOrder, payoutPeriod = priorities[first.id]))
        }
        buildSchedule(groupId)
        return true
    }

    suspend fun updateMemberSettings(
        groupId: String,
        memberId: String,
        parts: Int,
        payoutPeriod: Int?,
        payoutLocked: Boolean,
        guaranteed: Boolean
    ) {
        val dao = database.reportDao()
        val group = dao.findGroup(groupId) ?: return
        val member = dao.findMember(memberId) ?: return
        val updated = member.copy(
            parts = parts.coerceAtLeast(1),
            payoutPeriod = payoutPeriod?.takeIf { it >= 1 },
            payoutLocked = payoutLocked && payoutPeriod != null,
            guaranteed = guaranteed
        )
        // The remote contract is updated before the local row, so a remote failure leaves the
        // local member unchanged.
        group.remoteId?.let { remote ->
            remoteApi.updateContract(
                remote,
                memberId,
                updated.parts,
                updated.payoutPeriod,
                updated.payoutLocked,
                updated.guaranteed
            )
        }
        dao.updateMember(updated)
        // This applies only to local groups, keeping the manager's parts and the group's myParts
        // equal.
        if (group.remoteId == null && member.role == "MANAGER" && group.myParts != updated.parts) updateMyParts(groupId, updated.parts)
        buildSchedule(groupId)
    }

}
