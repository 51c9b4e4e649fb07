/*
 * Merges server snapshots of a contribution group into the local Room database and looks groups up
 * remotely by invite code. fetchGroup normalises the code, calls the API and maps the JSON into an
 * invite preview, with defaults for absent or unknown values. applyRemoteSnapshot reads the local
 * group and its members and merges the remote fields into them. It writes only what differs, in
 * one transaction, then calls the abstract buildSchedule and, when the group row itself changed,
 * syncRecurringCommitment. Companion helpers map remote members to entities, compute the
 * contribution due and format period labels.
 */
package sync

import androidx.room.withTransaction
import com.google.firebase.auth.FirebaseAuth
import com.talrara.gestionfinancesperso.data.local.AppDatabase
import com.talrara.gestionfinancesperso.data.local.entity.EvdaliaGroupEntity
import com.talrara.gestionfinancesperso.data.local.entity.EvdaliaMemberEntity
import app.evdalia.MemberRepository
import app.evdalia.RemoteMember
import app.evdalia.RemoteSnapshot
import app.evdalia.SyncResult
import app.evdalia.EvdaliaGroupApi
import app.finance.EvdaliaGroup
import app.finance.EvdaliaPayoutSlot
import app.finance.EvdaliaInvitePreview
import finance.GroupMode
import app.finance.Frequency
import app.finance.FeePolicy
import app.budget3.BudgetMath
import java.util.Calendar
import java.util.Locale

// Contribution repository: group and member synchronisation with the remote service,
// the remote invite preview, and helpers for contributions and period labels.
abstract class ContributionRepository(
    private val db: AppDatabase,
    private val remote: MemberRepository,
    private val api: EvdaliaGroupApi,
    budgetMath: BudgetMath
) {
    /**
     * Called by applyRemoteSnapshot after every merge that wrote something, once the transaction
     * has committed.
     */
    abstract suspend fun buildSchedule(groupId: String): List<EvdaliaPayoutSlot>

    /**
     * Called only when the group row changed, not when members alone changed.
     */
    abstract suspend fun syncRecurringCommitment(groupId: String)

    /** Recherche un groupe sur le serveur via son code d'invitation (null si inconnu ou hors-ligne). */
    suspend fun fetchGroup(code: String): EvdaliaInvitePreview? {
        // Trimming and uppercasing make " ab12 " and "AB12" the same code; anything under four
        // characters returns null without a network call.
        val normalized = code.trim().uppercase()
        if (normalized.length < 4) return null
        // Any exception from the API becomes null, the same answer as an unknown group.
        val json = runCatching { api.previewInvite(normalized) }.getOrNull() ?: return null
        // The whole mapping is wrapped, so a failure while building the preview yields null
        // instead of throwing; each enum is parsed separately and an unknown string falls back to
        // its own default.
        return runCatching {
            EvdaliaInvitePreview(
                groupName = json.optString("name"),
                managerName = json.optString("managerName").ifBlank { null },
                membersCount = json.optInt("membersCount", 0),
                frequency = runCatching { Frequency.valueOf(json.optString("frequency", "MONTHLY")) }.getOrDefault(Frequency.MONTHLY),
                contributionMinor = json.optLong("contributionMinor", 0L),
                currencyCode = json.optString("currencyCode", "XAF"),
                mode = runCatching { GroupMode.valueOf(json.optString("mode", "SIMPLE")) }.getOrDefault(GroupMode.SIMPLE),
                tiersMinor = buildList {
                    // A missing array gives an empty list, and optLong turns a non-numeric entry
                    // into 0.
                    json.optJSONArray("tiersMinor")?.let { array -> for (i in 0 until array.length()) add(array.optLong(i)) }
                },
                amountRange = json.optBoolean("amountRange", false),
                periods = json.optInt("periods", 0),
                startEpochMs = json.optLong("startEpochMs", 0L),
                managementFeeMinor = json.optLong("managementFeeMinor", 0L),
                feePolicy = runCatching { FeePolicy.valueOf(json.optString("feePolicy", "PER_CONTRACT")) }.getOrDefault(FeePolicy.PER_CONTRACT)
            )
        }.getOrNull()
    }
    // ========== SYNCHRONISATION SERVEUR ==========

    /**
     * Fusionne l'instantané serveur d'un groupe dans la base locale.
     * Retourne false si le groupe est inconnu localement ou si rien n'a changé.
     */
    suspend fun applyRemoteSnapshot(groupId: String, snapshot: RemoteSnapshot, myCode: String?): Boolean {
        val local = db.evdaliaDao().getGroup(groupId) ?: return false
        val localMembers = db.evdaliaDao().getMembers(groupId)
        val now = System.currentTimeMillis()
        val remoteMembers = snapshot.members
        val contacts = snapshot.contacts
        val remoteGroup = snapshot.group
        // A blank code becomes null, so it can never match a member.
        val normalizedCode = myCode?.trim()?.uppercase()?.ifBlank { null }
        val uid = runCatching {
            // An anonymous account yields a null uid, leaving the code as the only way to find the
            // user's record; any failure to reach FirebaseAuth also yields null.
            FirebaseAuth.getInstance().currentUser?.takeUnless { it.isAnonymous }?.uid
        }.getOrNull()
        // The current user's own active member record: matched by account, else by MW code
        val mine = remoteMembers.firstOrNull { member ->
            member.active && ((!uid.isNullOrBlank() && member.uid == uid) ||
                (normalizedCode != null && member.mwCode?.uppercase() == normalizedCode))
        }
        // Name and invite code keep the local value when the remote one is blank, periods when the
        // remote one is 0 or less, and fee and lock time when the remote one is null; the other
        // fields are overwritten, and myParts is kept when no own record is found.
        val mergedGroup = local.copy(
            name = remoteGroup.name.ifBlank { local.name },
            inviteCode = remoteGroup.inviteCode.ifBlank { local.inviteCode },
            frequency = remoteGroup.frequency,
            mode = remoteGroup.mode,
            memberCount = remoteGroup.memberCount,
            contributionMinor = remoteGroup.contributionMinor,
            currencyCode = remoteGroup.currencyCode,
            startEpochMs = remoteGroup.startEpochMs,
            periods = remoteGroup.periods.takeIf { it > 0 } ?: local.periods,
            managementFeeMinor = remoteGroup.managementFeeMinor ?: local.managementFeeMinor,
            feePolicy = remoteGroup.feePolicy,
            tiersCsv = remoteGroup.tiersMinor.joinToString(","),
            managerName = remoteGroup.managerName,
            myParts = mine?.parts ?: local.myParts,
            amountRange = remoteGroup.amountRange,
            lockedAtEpochMs = remoteGroup.lockedAtEpochMs ?: local.lockedAtEpochMs
        )
        // Data-class equality; updatedAtEpochMs is stamped only on a real difference, so an
        // unchanged group keeps its old timestamp.
        val groupChanged = mergedGroup != local
        val group = if (groupChanged) mergedGroup.copy(updatedAtEpochMs = now) else local

        val localById = localMembers.associateBy { it.id }
        val remoteIds = remoteMembers.map { it.memberId }.toSet()
        // The expected payout time always comes from the local row, so it is null for new members.
        // With a contact map, a member absent from it loses its local phone and email; WhatsApp
        // falls back to the local value, then to true.
        val upserts = remoteMembers.map { member ->
            val existing = localById[member.memberId]
            // Without a contact map the local contact details are kept; with one it is authoritative
            EvdaliaMemberEntity(
                member.memberId,
                local.id,
                member.displayName,
                member.mwCode ?: existing?.mwCode,
                member.rosterRole,
                member.payoutOrder,
                existing?.expectedPayoutEpochMs,
                member.active,
                member.parts,
                member.payoutPeriod,
                member.payoutLocked,
                member.guaranteed,
                if (contacts != null) contacts[member.memberId]?.phone else existing?.phone,
                if (contacts != null) contacts[member.memberId]?.email else existing?.email,
                contacts?.get(member.memberId)?.whatsapp ?: existing?.whatsapp ?: true
            )
        }
        // Local members missing from a complete snapshot are deactivated
        val deactivated = if (snapshot.partial) {
            emptyList()
        } else {
            // Only active local members absent from the snapshot are copied as inactive, so rows
            // that are already inactive cause no write.
            localMembers.filter { it.id !in remoteIds && it.active }.map { it.copy(active = false) }
        }
        // New members have no local row to compare with, so they are always included.
        val changedMembers = (upserts + deactivated).filter { it != localById[it.id] }
        val result = SyncResult(group, changedMembers, groupChanged, changedMembers.isNotEmpty())
        // Returning here skips the transaction and the schedule rebuild.
        if (!groupChanged && changedMembers.isEmpty()) return false

        // Group and members are written together, so a failure leaves neither half applied.
        db.withTransaction {
            val dao = db.evdaliaDao()
            if (result.groupChanged) dao.updateGroup(result.group)
            if (result.membersChanged) dao.upsertMembers(result.members)
        }
        buildSchedule(groupId)
        if (result.groupChanged) {
            syncRecurringCommitment(groupId)
        }
        return true
    }

    /**
     * computeTotalContribution multiplies by parts only in MULTI mode, with parts clamped to at
     * least 1: 5000 with myParts 0 gives 5000 and with myParts 3 gives 15000. toEntity passes no
     * expected payout or contact fields.
     */
    companion object {
        /** Maps a remote member onto a local entity of the given group. */
        fun RemoteMember.toEntity(groupId: String): EvdaliaMemberEntity =
            EvdaliaMemberEntity(
                memberId,
                groupId,
                displayName,
                mwCode,
                rosterRole,
                payoutOrder,
                null,
                active,
                parts,
                payoutPeriod,
                payoutLocked,
                guaranteed
            )

        /** Contribution totale réellement due chaque lot (une part = contributionMinor). */
        fun computeTotalContribution(group: EvdaliaGroupEntity): Long =
            if (group.mode == "MULTI") group.contributionMinor * group.myParts.coerceAtLeast(1) else group.contributionMinor

        /**
         * Period 1 maps to the start date, and period 0 or below is clamped to it too; each later
         * period adds one step of the group's frequency.
         */
        fun formatPeriodLabel(group: EvdaliaGroup, period: Int): String {
            val cal = Calendar.getInstance().apply {
                timeInMillis = BudgetMath.addPeriods((period - 1).coerceAtLeast(0), group.startEpochMs, group.frequency)
            }
            // Gives a four-digit year and two-digit month, in the device time zone; Calendar.MONTH
            // counts from 0, hence the +1, and Locale.US keeps the digits ASCII.
            return String.format(Locale.US, "%04d-%02d", cal.get(Calendar.YEAR), cal.get(Calendar.MONTH) + 1)
        }
    }
}
