package app.sync2

import androidx.room.withTransaction
import app.core.toEvdaliaGroup
import app.finance.MemberContact
import app.finance.EvdaliaGroup
import app.model.ContributionWriteResult
import app.evdalia.EvdaliaGroupApi
import com.talrara.gestionfinancesperso.data.local.AppDatabase
import com.talrara.gestionfinancesperso.data.local.entity.EvdaliaMemberEntity
import com.talrara.gestionfinancesperso.data.remote.EvdaliaFunctionsApi
import org.json.JSONException

class ContributionRepository(
    private val database: AppDatabase,
    private val remoteApi: EvdaliaGroupApi
) {

    @Throws(EvdaliaFunctionsApi.ApiException::class, JSONException::class)
    suspend fun ensureRemoteGroup(
        groupName: String,
        manager: String,
        fuseau: String
    ): EvdaliaGroup {
        val reportDao = database.reportDao()
        val entity = reportDao.getGroup(groupName)
            ?: throw IllegalStateException("group_missing")
        // A group that already has a remote id is returned as-is, so repeated calls make no remote
        // requests.
        if (entity.remoteId != null) {
            return entity.toEvdaliaGroup()
        }
        val schedule = entity.toEvdaliaGroup()
        val members = reportDao.getMembers(groupName)
        val managerMember = members.firstOrNull { it.role == "MANAGER" }
        val managerName = fuseau.trim().ifBlank { "Gestionnaire" }
        val periodsTarget = when {
            // Negative period counts are sent as 0.
            entity.periods < 0 -> 0
            else -> entity.periods
        }
        // Cycle months are clamped to 1..12, e.g. 0 becomes 1 and 18 becomes 12.
        val cycleMonthsInitial = entity.cycleMonths.coerceIn(1, 12)
        val managementFeeInitial = if (entity.managementFeeMinor < 0L) 0L else entity.managementFeeMinor
        // The manager member's own parts take precedence over the group's myParts; either is
        // raised to at least 1 below.
        val myPartsInitial = managerMember?.parts ?: entity.myParts
        val myParts = when {
            myPartsInitial < 1 -> 1
            else -> myPartsInitial
        }
        val remoteGroup = remoteApi.createGroup(
            name = entity.name,
            manager = managerName,
            frequency = entity.frequency,
            cycleMonths = cycleMonthsInitial,
            contributionMinor = entity.contributionMinor,
            currency = entity.currencyCode,
            startEpochMs = entity.startEpochMs,
            mode = entity.mode,
            totalParts = schedule.totalParts,
            periods = periodsTarget,
            managementFee = managementFeeInitial,
            feePolicy = entity.feePolicy,
            myParts = myParts,
            amountRange = entity.amountRange
        )
        val managerRemoteId = remoteGroup.managerMemberId
        // Link the local group (and its manager) to the newly created remote records.
        database.withTransaction {
            reportDao.linkRemoteGroup(groupName, remoteGroup.id, manager)
            if (managerMember != null && managerRemoteId != null) {
                reportDao.linkRemoteMember(managerMember.id, managerRemoteId)
            }
        }
        // The manager was created together with the group; only the other members are pushed.
        members.filter { it.role != "MANAGER" }.forEach { member ->
            val parts = if (member.parts < 1) 1 else member.parts
            remoteApi.upsertMember(
                groupId = remoteGroup.id,
                memberId = member.id,
                displayName = member.displayName,
                role = "MEMBER",
                payoutOrder = member.payoutOrder,
                parts = parts,
                mwCode = member.mwCode,
                contact = MemberContact(member.phone, member.email, member.whatsapp)
            )
            if (member.payoutPeriod != null) {
                remoteApi.assignPayout(
                    remoteGroup.id,
                    member.id,
                    member.parts,
                    member.payoutPeriod,
                    member.payoutLocked,
                    member.guaranteed
                )
            }
        }
        // The manager's payout is assigned after all other members are pushed, and only when the
        // remote returned a manager member id.
        if (managerMember?.payoutPeriod != null && managerRemoteId != null) {
            remoteApi.assignPayout(
                remoteGroup.id,
                managerRemoteId,
                managerMember.parts,
                managerMember.payoutPeriod,
                managerMember.payoutLocked,
                managerMember.guaranteed
            )
        }
        // The schedule is rebuilt and the row re-read so the returned group reflects the new link;
        // if the row is gone, the pre-link entity is used.
        buildSchedule(groupName)
        val refreshed = reportDao.getGroup(groupName) ?: entity
        return refreshed.toEvdaliaGroup()
    }

    suspend fun pushMembers(
        groupName: String,
        entries: List<EvdaliaMemberEntity>
    ): ContributionWriteResult {
        val reportDao = database.reportDao()
        // Unlike ensureRemoteGroup, a missing group is not an error here; nothing is counted.
        val entity = reportDao.getGroup(groupName)
            ?: return ContributionWriteResult(0, 0)
        val schedule = entity.toEvdaliaGroup()
        var written = 0
        var duplicates = 0
        val pending = ArrayList<Triple<Int, String, Boolean>>()
        database.withTransaction {
            entries.forEach { member ->
                val index = member.payoutOrder
                // An entry whose payout order gives an empty period label is counted in duplicates
                // and never sent to setPaid.
                if (formatPeriodLabel(schedule, index).isEmpty()) {
                    duplicates++
                } else {
                    pending.add(Triple(index, member.id, member.paid))
                    written++
                }
            }
        }
        // Local changes are kept even when the group has not been published yet.
        val remoteId = entity.remoteId
            ?: return ContributionWriteResult(written, duplicates)
        // Calls run one by one in entry order, each recomputing its period label.
        pending.forEach { (index, memberId, paid) ->
            // Remote failures are ignored; the local state stays authoritative.
            runCatching {
                remoteApi.setPaid(
                    remoteId = remoteId,
                    periodKey = formatPeriodLabel(schedule, index),
                    contactId = memberId,
                    paid = paid,
                    paidOrder = index
                )
            }
        }
        return ContributionWriteResult(written, duplicates)
    }

}
