package app.sync2

import app.budget3.BudgetMath
import app.budget3.SavingsAllocator
import app.core.toEvdaliaGroup
import app.core.toEvdaliaMember
import app.finance.Frequency
import app.finance.EvdaliaPayoutSlot
import app.evdalia.EvdaliaGroupApi
import com.talrara.gestionfinancesperso.data.local.AppDatabase

class EvdaliaRepository(
    private val database: AppDatabase,
    private val remoteApi: EvdaliaGroupApi,
) {

    suspend fun buildSchedule(groupId: String): List<EvdaliaPayoutSlot> {
        val dao = database.evdaliaDao()
        val group = dao.findGroupByRemoteId(groupId) ?: return emptyList()
        val members = dao.findMembers(groupId).map { it.toEvdaliaMember() }
        // An unknown or malformed frequency string falls back to MONTHLY instead of letting
        // valueOf throw.
        val frequency = runCatching { Frequency.valueOf(group.frequency) }.getOrDefault(Frequency.MONTHLY)
        val orderByMember = SavingsAllocator.assignPriorities(group.toEvdaliaGroup(), members)

        // Enregistre la date de versement prévue calculée pour chaque membre (null s'il n'a pas de tour).
        for (member in members) {
            val turn = orderByMember[member.id]
            val expectedMs = turn?.let {
                // Turns are 1-based, so turn 1 adds zero periods to the start date and turn 3 adds
                // two.
                BudgetMath.addPeriods(it - 1, group.startEpochMs, frequency)
            }
            val local = dao.findMemberByRemoteId(member.id) ?: continue
            // Rows are written only when the date changed, which avoids rewriting unchanged
            // members.
            if (local.expectedPayoutEpochMs != expectedMs) {
                dao.upsertMember(local.copy(expectedPayoutEpochMs = expectedMs))
            }
        }

        // Members with no assigned turn are left out of the schedule, which is ordered by
        // ascending turn.
        val orderedMembers = members.mapNotNull { member ->
            orderByMember[member.id]?.let { turn -> member to turn }
        }.sortedBy { (_, priority) -> priority }

        return orderedMembers.map { (member, priority) ->
            EvdaliaPayoutSlot(
                memberId = member.id,
                memberName = member.displayName,
                payoutOrder = member.payoutOrder,
                expectedPayoutEpochMs = BudgetMath.addPeriods(
                    priority - 1,
                    group.startEpochMs,
                    frequency
                ),
                label = "#$priority"
            )
        }
    }

    suspend fun syncGroup(groupId: String, memberIds: ArrayList<String>) {
        val dao = database.evdaliaDao()
        val group = dao.findGroupByRemoteId(groupId) ?: return
        // payoutOrder is the 0-based index in memberIds. An id with no local row is skipped but
        // keeps its index, so orders can have gaps.
        memberIds.forEachIndexed { index, memberId ->
            val local = dao.findMemberByRemoteId(memberId) ?: return@forEachIndexed
            dao.upsertMember(local.copy(payoutOrder = index))
            group.remoteId?.let { remoteId ->
                remoteApi.upsertMember(
                    groupId = remoteId,
                    memberId = local.id,
                    displayName = local.displayName,
                    role = local.role,
                    payoutOrder = index,
                    active = local.active,
                    mwRef = local.mwCode,
                )
            }
        }
        // The whole list is sent, including ids skipped above.
        group.remoteId?.let { remoteApi.updateMemberOrder(it, memberIds) }
        // Recalcule et enregistre les dates de versement prévues selon le nouvel ordre.
        buildSchedule(groupId)
    }

}
