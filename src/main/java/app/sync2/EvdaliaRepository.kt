/*
 * Keeps a group's member payout order and expected payout dates in step between the local database
 * and a remote group API. buildSchedule gets each member's turn from SavingsAllocator, stores the
 * derived date on each local member row, and returns slots sorted by turn. syncGroup turns a
 * list's positions into payout orders, pushes each member and the full order remotely, then calls
 * buildSchedule to refresh the stored dates. addMember registers a member remotely before
 * inserting it locally, and importMembers feeds roster seats one by one to a per-member add.
 */
package app.sync2

import app.budget3.BudgetMath
import app.budget3.SavingsAllocator
import app.core.EntityMappers
import app.core.toEvdaliaGroup
import app.core.toEvdaliaMember
import app.evdalia.EvdaliaGroupApi
import app.evdalia.MemberRepository
import app.evdalia.RemoteJsonParser
import app.finance.AdminGroupView
import app.finance.AdminMember
import app.finance.EvdaliaPayoutSlot
import app.finance.Frequency
import app.finance.GroupMode
import app.finance.MemberContact
import app.finance.MemberRole
import app.model.RosterSeat
import com.talrara.gestionfinancesperso.data.local.AppDatabase
import com.talrara.gestionfinancesperso.data.local.entity.EvdaliaMemberEntity
import java.util.UUID
import org.json.JSONObject

class EvdaliaRepository(
    database: AppDatabase,
    remoteApi: EvdaliaGroupApi = EvdaliaGroupApi(),
    groupRepository: MemberRepository = MemberRepository(),
) : ContributionRepository(database, groupRepository, remoteApi) {
    /**
     * Returns an empty list when the group has no local row. Turns count from 1, so turn 1 gives
     * startEpochMs plus zero periods, and turn 3 with a monthly frequency gives two periods after
     * the start.
     */
    override suspend fun buildSchedule(groupId: String): List<EvdaliaPayoutSlot> {
        val dao = database.evdaliaDao()
        val group = dao.findGroupByRemoteId(groupId) ?: return emptyList()
        val members = dao.findMembers(groupId).map { it.toEvdaliaMember() }
        // A frequency string that does not match an enum constant falls back to MONTHLY rather
        // than throwing.
        val frequency = runCatching { Frequency.valueOf(group.frequency) }.getOrDefault(Frequency.MONTHLY)
        val orderByMember = SavingsAllocator.assignPriorities(group.toEvdaliaGroup(), members)

        // Enregistre la date de versement prévue calculée pour chaque membre (null s'il n'a pas de tour).
        for (member in members) {
            val turn = orderByMember[member.id]
            val expectedMs = turn?.let {
                BudgetMath.addPeriods(it - 1, group.startEpochMs, frequency)
            }
            // Members with no local row are skipped, and a row is written only when its date
            // changed; a member without a turn gets a null date, which clears any earlier one.
            val local = dao.findMemberByRemoteId(member.id) ?: continue
            if (local.expectedPayoutEpochMs != expectedMs) {
                dao.upsertMember(local.copy(expectedPayoutEpochMs = expectedMs))
            }
        }

        // Members without a turn are left out of the result, and slots are ordered by assigned
        // turn, while payoutOrder is only passed through.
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

    /**
     * Each id's index becomes its payoutOrder, so ["a","b"] gives a order 0 and b order 1; unknown
     * ids are skipped but keep their index, which can leave gaps in the orders. Remote calls
     * happen only when the group has a remoteId.
     */
    suspend fun syncGroup(groupId: String, memberIds: ArrayList<String>) {
        val dao = database.evdaliaDao()
        val group = dao.findGroupByRemoteId(groupId) ?: return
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
        // The whole list is sent, including ids that had no local row.
        group.remoteId?.let { remoteApi.updateMemberOrder(it, memberIds) }
        // Recalcule et enregistre les dates de versement prévues selon le nouvel ordre.
        buildSchedule(groupId)
    }

    /**
     * Adds a member to the group and generates their payout rotation.
     */
    suspend fun addMember(
        groupId: String, name: String, code: String,
    ): EvdaliaMember {
        val entity = database.reportDao().findById(groupId)
            ?: throw IllegalStateException("group_missing")
        // Throws before any write when the group has no remote id, so no local-only member is
        // created.
        val remoteId = entity.remoteId ?: throw IllegalStateException("not_synced")
        val cleanName = name.trim().uppercase()
        // The position equals the current member count, which appends the member at the end; a
        // blank code falls back to the trimmed, uppercased name.
        val memberEntity = EvdaliaMemberEntity(
            id = UUID.randomUUID().toString(),
            groupId = groupId,
            code = code.trim().ifBlank { cleanName },
            displayName = cleanName,
            role = "MEMBER",
            position = database.reportDao().membersOf(groupId).size,
            payoutPeriod = null,
            active = true,
        )
        // The member is registered remotely before being stored locally.
        remoteApi.createMember(
            groupPublicId = remoteId,
            memberPublicId = memberEntity.id,
            identityKey = memberEntity.code,
            role = "MEMBER",
            position = memberEntity.position,
            displayName = memberEntity.displayName,
        )
        // If createMember throws, this insert is never reached.
        database.reportDao().insert(memberEntity)
        buildSchedule(remoteId)
        return EntityMappers.toEvdaliaMember(memberEntity)
    }

    /** Adds members in order, skipping blank names. Returns the number of members added. */
    suspend fun importMembers(groupId: String, members: List<RosterSeat>): Int {
        // Only seats with a non-blank name are counted; parts are raised to at least 1, a blank
        // phone gives no contact, and a payoutPeriod below 1 becomes null.
        var count = 0
        for (m in members) {
            if (m.displayName.isBlank()) continue
            addMemberWithDetails(
                groupId, m.displayName, null,
                parts = m.parts.coerceAtLeast(1),
                contact = m.phone?.trim()?.takeIf { it.isNotBlank() }?.let { MemberContact(it, null, true) },
                payoutPeriod = m.payoutPeriod?.takeIf { it >= 1 },
            )
            count++
        }
        return count
    }
}
