/*
 * Assigns payout periods to the members of a rotating savings group and keeps the local database
 * and the remote group API in step. assignPayoutPeriods reads the group and its members from the
 * DAO, computes a period for each member, and saves only the periods that changed. It pushes each
 * change to the remote API when the group has a remoteId, then rebuilds the schedule. The other
 * methods declare a period payment with an attached file, keep one recurring commitment per group,
 * and fetch a receipt. Each method loads the group first.
 */
package repository

import com.talrara.gestionfinancesperso.data.local.AppDatabase
import com.talrara.gestionfinancesperso.data.local.entity.RecurringCommitmentEntity
import java.io.Serializable
import kotlin.jvm.internal.Ref
import mapper.toMemberInfo
import mapper.toTantinetGroup
import app.finance.ImportSource
import model.TantinetMember
import planning.assignTiers
import app.evdalia.EvdaliaGroupApi
import app.evdalia.MemberRepository
import app.budget3.BudgetMath

abstract class ContributionRepository(
    private val database: AppDatabase,
    groupRepository: MemberRepository,
    private val remoteApi: EvdaliaGroupApi
) : sync.ContributionRepository(database, groupRepository, remoteApi, BudgetMath()) {
    /**
     * Distribue les tours de versement. Chaque période reçoit exactement
     * (totalParts / nPériodes) parts ; les membres verrouillés gardent leur période.
     */
    suspend fun assignPayoutPeriods(groupId: String): Boolean {
        // If the group is missing, the method returns false and changes nothing.
        val group = database.evdaliaDao().getGroup(groupId) ?: return false
        val members = database.evdaliaDao().getMembers(groupId)
        val n = group.periods
        // This guard comes before the division below, so a group with zero periods never divides
        // by zero.
        if (n <= 0) return false
        val mem = members.map { it.toMemberInfo().toEvdaliaMember() }
        val assignment = run {
            if (mem.isEmpty()) return@run null
            val totalParts = mem.sumOf { it.parts }
            // Parts must split evenly across periods: 12 parts over 4 periods gives 3 per period,
            // while 10 parts over 4 periods returns false.
            if (totalParts % n != 0) return@run null
            val target = totalParts / n // parts cibles par période
            // No member may hold more parts than one period's share, so with a target of 3 a
            // member holding 4 parts aborts the assignment.
            if (mem.any { it.parts <= 0 || it.parts > target }) return@run null

            // A locked member whose period falls outside 1..n is treated as free.
            val locked = mem.filter { it.locked && it.payoutPeriod in 1..n }
            // Free members are sorted by lower-cased name, so assignTiers always receives them in
            // the same order.
            val free = mem.filterNot { it in locked }.sortedBy { it.displayName.lowercase() }
            val slots = IntArray(n) { target }
            // Each slot holds a period's remaining capacity: with a target of 3, a member locked
            // to period 2 with 2 parts leaves [3,1,3,3].
            locked.forEach { slots[it.payoutPeriod!! - 1] -= it.parts }
            // If locked members overfill a period, the assignment fails.
            if (slots.any { it < 0 }) return@run null

            val tier = IntArray(free.size)
            val budget = Ref.IntRef()
            // The Ref wrapper gives assignTiers one shared counter, which it can read and change
            // across calls.
            budget.element = 200_000 // limite d'essais du backtracking
            // assignTiers fills tier with one value per free member, by index; a false result
            // makes the method return false.
            if (!assignTiers(free, slots, budget, n, tier, 0)) return@run null

            val result = HashMap<String, Int>() // memberId -> période (1-based)
            locked.forEach { result[it.id] = it.payoutPeriod!! }
            val byTier = HashMap<Int, MutableList<TantinetMember>>()
            free.forEachIndexed { idx, member ->
                byTier.getOrPut(tier[idx]) { ArrayList() }.add(member)
            }
            val lockedSlots = locked.map { it.payoutPeriod!! - 1 }.toSet()
            val freeSlots = (0 until n).filter { it !in lockedSlots }
            val tierWeight: (Int) -> Int = { t -> byTier[t]?.sumOf { it.parts } ?: 0 }
            // Les tiers les plus chargés prennent les premiers slots libres.
            val tierOrder = freeSlots.sortedWith { x, y ->
                val byWeight = tierWeight(y).compareTo(tierWeight(x))
                // Slots of equal weight are ordered by member count, larger first.
                if (byWeight != 0) byWeight else (byTier[y]?.size ?: 0).compareTo(byTier[x]?.size ?: 0)
            }
            // The idx-th free slot, as a 1-based period, goes to the members grouped under the key
            // tierOrder[idx].
            freeSlots.forEachIndexed { idx, slot ->
                byTier[tierOrder[idx]].orEmpty().forEach { result[it.id] = slot + 1 }
            }
            // Members whose tier value equals a locked slot index get that locked period.
            for (slot in lockedSlots) {
                byTier[slot].orEmpty().forEach { result[it.id] = slot + 1 }
            }
            result
        } ?: return false

        members.forEach { e ->
            val p = assignment[e.id] ?: return@forEach
            // Only changed periods are written, and members with no entry in the result are
            // skipped.
            if (e.payoutPeriod == p) return@forEach
            database.evdaliaDao().updateMember(e.copy(payoutPeriod = p))
            // The remote contract is updated only when the group has a remoteId.
            group.remoteId?.let { rid ->
                remoteApi.updateContract(rid, e.id, e.parts, p, e.payoutLocked, e.guaranteed)
            }
        }
        // The schedule is rebuilt once, after all member updates.
        buildSchedule(groupId)
        return true
    }

    /**
     * Déclare le paiement d'un appel pour le groupe.
     */
    suspend fun syncGroupPayout(
        groupId: String,
        period: Int,
        amount: Long,
        source: ImportSource,
        filename: String,
        mimeType: String,
        bytes: ByteArray
    ) {
        val group = database.evdaliaDao().getGroup(groupId)
            ?: throw IllegalStateException("group_missing")
        val remoteId = group.remoteId
            ?: throw IllegalStateException("not_synced")
        // The period label is built from the group's data.
        val periodLabel = formatPeriodLabel(group.toTantinetGroup(), period)
        remoteApi.declarePaid(
            groupId = remoteId,
            period = period,
            periodLabel = periodLabel,
            amount = amount,
            source = source.name,
            filename = filename,
            mimeType = mimeType,
            bytes = bytes
        )
    }

    /**
     * Synchronise l'engagement récurrent pour tantine.
     */
    override suspend fun syncRecurringCommitment(groupId: String) {
        val group = database.evdaliaDao().getGroup(groupId) ?: return
        val dao = database.recurrenceDao()
        // The first commitment whose sourceEvdaliaId matches the group is reused, so a group keeps
        // a single row.
        val existing = dao.getAll().find { it.sourceEvdaliaId == groupId }
        val now = System.currentTimeMillis()
        
        // copy keeps the existing id and createdAt and refreshes the other fields from the group.
        if (existing != null) {
            dao.update(
                existing.copy(
                    label = "Evdalia · ${group.name}",
                    amount = computeTotalContribution(group),
                    currencyCode = group.currencyCode,
                    frequency = group.frequency,
                    updatedAt = now
                )
            )
        } else {
            dao.insert(
                RecurringCommitmentEntity(
                    0L,
                    "Evdalia · ${group.name}",
                    "TONTINE",
                    computeTotalContribution(group),
                    group.currencyCode,
                    group.frequency,
                    null,
                    true,
                    groupId,
                    createdAt = now,
                    updatedAt = now
                )
            )
        }
    }

    suspend fun requestGroupAction(groupId: String, action: String): Serializable {
        val group = database.evdaliaDao().getGroup(groupId)
        // A missing group and an unsynced group both throw not_synced.
        val remoteId = group?.remoteId ?: throw IllegalStateException("not_synced")
        return remoteApi.getReceipt(remoteId, action)
    }
}
