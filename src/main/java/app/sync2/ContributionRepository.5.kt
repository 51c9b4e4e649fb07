package app.sync2

import app.billing.ActionLambda
import app.core.toEvdaliaGroup
import app.finance.HistoryEntry
import app.finance.InboxItem
import app.finance.InboxKind
import app.evdalia.MemberRepository
import app.evdalia.RemoteJsonParser
import app.evdalia.EvdaliaGroupApi
import com.talrara.gestionfinancesperso.data.local.AppDatabase
import com.talrara.gestionfinancesperso.data.local.entity.EvdaliaGroupEntity
import com.talrara.gestionfinancesperso.domain.model.EvdaliaGroup
import java.util.Locale
import java.util.UUID
import kotlin.math.max

class ContributionRepository(private val database: AppDatabase) {
    private val groupRepository = MemberRepository(database)
    private val remoteApi = EvdaliaGroupApi()


    suspend fun renameMember(groupId: String, memberId: String, mwCode: String) {
        val group = database.reportDao().getGroup(groupId) ?: error("group_missing")
        val member = database.reportDao().getMember(memberId) ?: error("member_missing")
        // Locale.ROOT keeps uppercasing independent of the device language.
        val normalized = mwCode.trim().uppercase(Locale.ROOT)
        // The remote update runs before the local write, so a remote failure leaves the local
        // member unchanged; a group with no remoteId is only updated locally.
        group.remoteId?.let { remoteApi.graftMw(it, memberId, normalized) }
        database.reportDao().updateMember(member.copy(mwCode = normalized))
        syncRecurringCommitment(groupId)
    }

    /**
     * Charge l'historique du groupe (audit serveur).
     */
    suspend fun fetchGroupMembers(groupId: String): List<HistoryEntry> {
        // A local-only or unknown group yields an empty history rather than an error.
        val group = database.reportDao().getGroup(groupId) ?: return emptyList()
        val remoteGroupId = group.remoteId ?: return emptyList()
        val events = remoteApi.getHistory(remoteGroupId)
        val entries = mutableListOf<HistoryEntry>()
        for (i in 0 until events.length()) {
            // Non-object entries and events the parser rejects are skipped without failing the
            // whole history.
            val event = events.optJSONObject(i) ?: continue
            val entry = RemoteJsonParser.parseAuditEvent(event) ?: continue
            entries += entry
        }
        return entries
    }

    /**
     * Récupère les notifications (invitations, modifications).
     */
    suspend fun fetchNotifications(): List<InboxItem> {
        val items = remoteApi.getInbox()
        return buildList {
            for (i in 0 until items.length()) {
                val json = items.optJSONObject(i) ?: continue
                val id = json.optString("id")
                // Items without an id are dropped.
                if (id.isBlank()) continue
                val typeStr = json.optString("type")
                // The type must match an InboxKind name exactly, case included; anything else
                // becomes OTHER.
                val type = InboxKind.entries.firstOrNull { it.name == typeStr } ?: InboxKind.OTHER
                add(
                    InboxItem(
                        id = id,
                        type = type,
                        groupId = json.optString("groupId"),
                        groupName = json.optString("groupName"),
                        title = json.optString("title"),
                        body = json.optString("body"),
                        createdAtEpochMs = json.optLong("createdAt", 0L),
                        read = json.optBoolean("read", false),
                        pending = json.optString("status", "PENDING") == "PENDING",
                        inviteCode = RemoteJsonParser.optNonBlankString(json, "inviteCode"),
                        managerMwCode = RemoteJsonParser.optNonBlankString(json, "managerName"),
                        contributionMinor = if (json.has("proposedAmountMinor") && !json.isNull("proposedAmountMinor")) {
                            json.optLong("proposedAmountMinor")
                        } else {
                            null
                        },
                        currencyCode = RemoteJsonParser.optNonBlankString(json, "currencyCode"),
                        requestId = RemoteJsonParser.optNonBlankString(json, "requestId"),
                        changeId = RemoteJsonParser.optNonBlankString(json, "changeId"),
                        subjectMwCode = RemoteJsonParser.optNonBlankString(json, "displayName"),
                        fieldName = RemoteJsonParser.optNonBlankString(json, "label"),
                        oldValue = RemoteJsonParser.flattenJson(json.optJSONObject("before"), ""),
                        newValue = RemoteJsonParser.flattenJson(json.optJSONObject("after"), ""),
                        approved = if (json.has("approved") && !json.isNull("approved")) {
                            json.optBoolean("approved")
                        } else {
                            null
                        }
                    )
                )
            }
        }
    }

    suspend fun inviteUser(groupId: String, mwCode: String, proposedAmountMinor: Long?) {
        val group = database.reportDao().getGroup(groupId) ?: error("not_synced")
        // A missing group and an unsynced group raise the same error.
        val remoteGroupId = group.remoteId ?: error("not_synced")
        val normalizedMwCode = mwCode.trim()
        remoteApi.invokeAction(
            "invite_user",
            ActionLambda(
                groupId = remoteGroupId,
                mwCode = normalizedMwCode,
                proposedAmountMinor = proposedAmountMinor
            )
        )
    }

    /**
     * Adhère à un groupe et se rattache à son MW local.
     */
    suspend fun joinGroup(
        durationMonths: Int,
        inviteCode: String,
        mwCode: String,
        displayName: String
    ): EvdaliaGroup? {
        val normalizedInvite = inviteCode.trim()
        val normalizedDisplayName = displayName.trim().let {
            if (it.isBlank()) mwCode else it
        }
        // Duration is at least one month, so 0 or -3 becomes 1.
        val normalizedDuration = if (durationMonths < 1) 1 else durationMonths
        // A blank code becomes null, so the server receives no MW code.
        val normalizedMwCode = mwCode.trim().uppercase(Locale.ROOT).takeIf { it.isNotBlank() }
        val result = remoteApi.joinGroup(
            durationMonths = normalizedDuration,
            inviteCode = normalizedInvite,
            displayName = normalizedDisplayName,
            mwCode = normalizedMwCode
        )
        // A pending join stores nothing locally and returns null.
        if (result.pending) {
            return null
        }
        val remote = result.group ?: return null
        val memberId = result.memberId.orEmpty()
        val now = System.currentTimeMillis()
        // The local id is a fresh UUID; the server id is kept separately in remoteId.
        val localId = UUID.randomUUID().toString()
        val groupEntity = EvdaliaGroupEntity(
            id = localId,
            displayName = remote.groupName,
            inviteCode = remote.inviteCode,
            mwCode = remote.managerMwCode,
            frequency = remote.frequency,
            durationMonths = remote.cycleMonths,
            contributionMinor = remote.contributionMinor,
            currencyCode = remote.currencyCode,
            startEpochMs = remote.startEpochMs,
            role = "MEMBER",
            remoteId = remote.groupId,
            syncStatus = "SYNCED",
            createdAtEpochMs = now,
            updatedAtEpochMs = now,
            nextRotation = max(0, remote.periods),
            feeMinor = remote.managementFeeMinor ?: 0L,
            mode = remote.mode,
            tiersMinor = remote.tiersMinor.joinToString(","),
            feePolicy = remote.feePolicy,
            turnsPerAwake = if (normalizedDuration < 1) 1 else normalizedDuration,
            amountRange = remote.amountRange,
            lockedAtEpochMs = remote.lockedAtEpochMs
        )
        // The group row is written before its members, which are keyed to localId.
        database.reportDao().insertGroup(groupEntity)
        groupRepository.fetchMembers(remote.groupId, force = false).also { remoteMembers ->
            val localMembers = remoteMembers.map { it.toMemberEntity(localId) }
            // Le membre de l'utilisateur reçoit le code MW saisi localement.
            val mergedMembers = localMembers.map { member ->
                if (member.id == memberId) {
                    member.copy(mwCode = normalizedMwCode?.takeIf { it.isNotBlank() })
                } else {
                    member
                }
            }
            database.reportDao().replaceMembers(mergedMembers)
        }
        // Schedule and commitment are built only after the members are stored.
        buildSchedule(localId)
        syncRecurringCommitment(localId)
        return groupEntity.toEvdaliaGroup()
    }

}
