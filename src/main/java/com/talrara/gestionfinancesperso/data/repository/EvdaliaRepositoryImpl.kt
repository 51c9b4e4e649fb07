/*
 * Stores rotating-contribution groups, their members and a first cycle in the local database, and
 * mirrors groups that are linked to a server through the remote client. It also keeps one
 * recurring commitment per group in the commitment table. Creating a group tries the server first
 * and falls back to a purely local group. Joining, manual additions and additions by code need a
 * server-linked group, meaning one whose remoteId is non-null; addMember also works for a local
 * group. Adding or reordering members ends with refreshPayoutDates, which passes the members to
 * the schedule use case and writes each slot's date back onto its member row. The admin lookup
 * skips the database and parses the group API's JSON reply into a view.
 */
package com.talrara.gestionfinancesperso.data.repository

import app.evdalia.EvdaliaGroupApi
import app.evdalia.HttpClient
import app.evdalia.RemoteJsonParser
import app.finance.AdminMember
import app.finance.AdminRistourneView
import app.finance.Frequency
import app.finance.GroupMode
import app.finance.MemberRole
import app.finance.MemberContact
import com.talrara.gestionfinancesperso.data.local.AppDatabase
import com.talrara.gestionfinancesperso.data.local.entity.RecurringCommitmentEntity
import com.talrara.gestionfinancesperso.data.local.entity.EvdaliaCycleEntity
import com.talrara.gestionfinancesperso.data.local.entity.EvdaliaGroupEntity
import com.talrara.gestionfinancesperso.data.local.entity.EvdaliaMemberEntity
import com.talrara.gestionfinancesperso.data.mapper.toDomain
import com.talrara.gestionfinancesperso.data.remote.EvdaliaRemoteClient
import com.talrara.gestionfinancesperso.domain.model.CommitmentFrequency
import com.talrara.gestionfinancesperso.domain.model.EvdaliaGroup
import com.talrara.gestionfinancesperso.domain.model.EvdaliaMember
import com.talrara.gestionfinancesperso.domain.model.EvdaliaPayoutSlot
import com.talrara.gestionfinancesperso.domain.model.EvdaliaPlan
import com.talrara.gestionfinancesperso.domain.repository.OpenEvdaliaInput
import com.talrara.gestionfinancesperso.domain.repository.EvdaliaRepository
import com.talrara.gestionfinancesperso.domain.usecase.BuildEvdaliaPayoutScheduleUseCase

import java.util.Calendar
import java.util.UUID

import javax.inject.Inject
import javax.inject.Singleton

import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.map

/**
 * Keeps no mutable state besides its injected collaborators, so all group data lives in the
 * database or on the server. When no groupApi is injected, the default builds its own HttpClient.
 */
@Singleton
class EvdaliaRepositoryImpl @Inject constructor(
    private val db: AppDatabase,
    private val remote: EvdaliaRemoteClient,
    private val buildSchedule: BuildEvdaliaPayoutScheduleUseCase,
    private val groupApi: EvdaliaGroupApi = EvdaliaGroupApi(HttpClient()),
) : EvdaliaRepository {

    /**
     * This is a getter, so db.evdaliaDao() is called again on every use rather than cached in a
     * field.
     */
    private val dao get() = db.evdaliaDao()

    /**
     * Each emission from the DAO maps the whole row list to domain models again.
     */
    override fun observeGroups(): Flow<List<EvdaliaGroup>> =
        dao.observeGroups().map { rows -> rows.map { it.toDomain() } }

    /**
     * Emits null while no row has this id, for example after the group is deleted.
     */
    override fun observeGroup(id: String): Flow<EvdaliaGroup?> =
        dao.observeGroup(id).map { it?.toDomain() }

    override fun observeMembers(groupId: String): Flow<List<EvdaliaMember>> =
        dao.observeMembers(groupId).map { rows -> rows.map { it.toDomain() } }

    /**
     * The fallback does not pass managerMwCode or cycleMonths, because openGroupLocal fixes
     * cycleMonths at 12. A periods value of zero or less becomes 12.
     */
    override suspend fun openGroup(input: OpenEvdaliaInput): EvdaliaGroup {
        // Any exception other than cancellation thrown in openGroupRemote leads to the local fallback, not only
        // network errors. Rows written before the failing step stay in the database.
        return try {
            openGroupRemote(input)
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            // En cas d'échec distant, repli sur un groupe purement local.
            val cal = Calendar.getInstance().apply { timeInMillis = input.startEpochMs }
            // The day of the month comes from startEpochMs in the device's default time zone. For
            // example, a start on the 31st gives 31, which openGroupLocal clamps to 28 for the
            // commitment.
            openGroupLocal(
                name = input.name,
                contributionMinor = input.contributionMinor,
                currencyCode = input.currencyCode,
                dayOfMonth = cal.get(Calendar.DAY_OF_MONTH),
                frequency = input.frequency,
                startEpochMs = input.startEpochMs,
                periods = if (input.periods > 0) input.periods else 12,
                managementFeeMinor = input.managementFeeMinor,
                goalLabel = input.goalLabel,
            )
        }
    }

    /**
     * The steps run in this order: create on the server, read back the members, write the group,
     * write the members, write cycle 0, compute payout dates, then ensure the commitment. The
     * local id is a fresh UUID that is separate from the server id, and remoteId links the two.
     */
    private suspend fun openGroupRemote(input: OpenEvdaliaInput): EvdaliaGroup {
        // Produces "TN-" followed by six uppercase hex characters.
        val invite = generateInvite()
        // Inputs are normalised before sending: the manager code is trimmed and uppercased,
        // cycleMonths is clamped to 1..12 (0 becomes 1, 18 becomes 12), and a blank manager name
        // becomes "Gestionnaire".
        val remoteGroup = remote.createGroup(
            name = input.name.trim(),
            inviteCode = invite,
            managerMwCode = input.managerMwCode.trim().uppercase(),
            frequency = input.frequency.name,
            cycleMonths = input.cycleMonths.coerceIn(1, 12),
            contributionMinor = input.contributionMinor,
            currencyCode = input.currencyCode,
            startEpochMs = input.startEpochMs,
            managerDisplayName = input.managerDisplayName.trim().ifBlank { "Gestionnaire" },
        )
        // Reads back whatever members the server holds for the new group so the local table
        // matches it.
        val remoteMembers = remote.listMembers(remoteGroup.id)
        val now = System.currentTimeMillis()
        val localId = UUID.randomUUID().toString()
        // The stored values are those the server echoed back, not the raw input. The exceptions
        // are periods, fee and goal, which are not sent to createGroup and are taken from the
        // input. Negative periods and fee become 0, and a blank goal becomes null.
        val entity = EvdaliaGroupEntity(
            id = localId,
            name = remoteGroup.name,
            inviteCode = remoteGroup.inviteCode,
            managerMwCode = remoteGroup.managerMwCode,
            frequency = remoteGroup.frequency,
            cycleMonths = remoteGroup.cycleMonths,
            contributionMinor = remoteGroup.contributionMinor,
            currencyCode = remoteGroup.currencyCode,
            startEpochMs = remoteGroup.startEpochMs,
            myRole = "MANAGER",
            remoteId = remoteGroup.id,
            syncStatus = "SYNCED",
            createdAtEpochMs = now,
            updatedAtEpochMs = now,
            periods = input.periods.coerceAtLeast(0),
            managementFeeMinor = input.managementFeeMinor.coerceAtLeast(0),
            goalLabel = input.goalLabel?.trim()?.takeIf { it.isNotBlank() },
        )
        dao.upsertGroup(entity)
        // Local member rows reuse the server member ids, which lets later graft and reorder calls
        // address the same member on both sides. Payout dates start as null and are filled by
        // refreshPayoutDates.
        dao.upsertMembers(
            remoteMembers.map {
                EvdaliaMemberEntity(
                    id = it.id,
                    groupId = localId,
                    displayName = it.displayName,
                    mwCode = it.mwCode,
                    role = it.role,
                    payoutOrder = it.payoutOrder,
                    expectedPayoutEpochMs = null,
                    active = it.active,
                )
            },
        )

        val cycleId = UUID.randomUUID().toString()
        // The span uses the same clamped cycleMonths as the server call. For example, MONTHLY with
        // 3 cycle months gives 30 days × 1 × 3 = 90 days, and WEEKLY with 2 gives 7 days × 4 × 2 =
        // 56 days.
        val end = input.startEpochMs + cycleSpanMs(input.frequency, input.cycleMonths.coerceIn(1, 12))
        dao.upsertCycle(
            EvdaliaCycleEntity(
                id = cycleId,
                groupId = localId,
                cycleIndex = 0,
                startEpochMs = input.startEpochMs,
                endEpochMs = end,
            ),
        )

        // Must run after the members are upserted, because it reads them back from the DAO.
        refreshPayoutDates(localId)
        ensureLocalCommitment(localId)
        return entity.toDomain()
    }

    /**
     * Creates a group with no network call: the manager code is empty, cycleMonths is fixed at 12,
     * periods are clamped to 1..520 and remoteId is null. It writes one "Moi" manager member at
     * order 0 and inserts the commitment itself. It writes no cycle row and does not call
     * refreshPayoutDates, so that member's expected payout date stays null until a later refresh.
     */
    override suspend fun openGroupLocal(
        name: String,
        contributionMinor: Long,
        currencyCode: String,
        dayOfMonth: Int,
        frequency: CommitmentFrequency,
        startEpochMs: Long,
        periods: Int,
        managementFeeMinor: Long,
        goalLabel: String?,
    ): EvdaliaGroup {
        val now = System.currentTimeMillis()
        val localId = UUID.randomUUID().toString()
        // The "LOC-" prefix followed by six uppercase hex characters keeps local invite codes
        // apart from the server-style "TN-" codes.
        val invite = "LOC-" + UUID.randomUUID().toString().replace("-", "").take(6).uppercase()
        val entity = EvdaliaGroupEntity(
            id = localId,
            name = name.trim().ifBlank { "Evdalia local" },
            inviteCode = invite,
            managerMwCode = "",
            frequency = frequency.name,
            cycleMonths = 12,
            contributionMinor = contributionMinor,
            currencyCode = currencyCode,
            startEpochMs = startEpochMs,
            myRole = "MANAGER",
            remoteId = null,
            syncStatus = "LOCAL",
            createdAtEpochMs = now,
            updatedAtEpochMs = now,
            periods = periods.coerceIn(1, 520),
            managementFeeMinor = managementFeeMinor.coerceAtLeast(0),
            goalLabel = goalLabel?.trim()?.takeIf { it.isNotBlank() },
        )
        dao.upsertGroup(entity)
        dao.upsertMembers(
            listOf(
                EvdaliaMemberEntity(
                    id = UUID.randomUUID().toString(),
                    groupId = localId,
                    displayName = "Moi",
                    mwCode = null,
                    role = "MANAGER",
                    payoutOrder = 0,
                    expectedPayoutEpochMs = null,
                    active = true,
                ),
            ),
        )
        // The commitment is inserted here rather than through ensureLocalCommitment so that
        // dayOfMonth can be set; it is clamped to 1..28, so 31 becomes 28.
        db.recurringCommitmentDao().insert(
            RecurringCommitmentEntity(
                title = "Evdalia · " + entity.name,
                kind = "TONTINE",
                amountMinor = contributionMinor,
                currencyCode = currencyCode,
                frequency = frequency.name,
                dayOfMonth = dayOfMonth.coerceIn(1, 28),
                payoutMonth = null,
                sourceEvdaliaId = localId,
                createdAtEpochMs = now,
                updatedAtEpochMs = now,
            ),
        )
        return entity.toDomain()
    }

    /**
     * Does nothing when the group is missing. A linked group keeps the server's frequency and
     * start date, so only periods (clamped to 0..520), fee (0 or more) and goal (blank becomes
     * null) change.
     */
    override suspend fun updatePlan(groupId: String, plan: EvdaliaPlan) {
        val group = dao.getGroup(groupId) ?: return
        // En local la fréquence et la date de départ restent modifiables.
        val isLocal = group.remoteId == null
        val start = if (isLocal) plan.startEpochMs else group.startEpochMs
        val freq = if (isLocal) plan.frequency.name else group.frequency
        dao.updateGroup(
            group.copy(
                frequency = freq,
                startEpochMs = start,
                updatedAtEpochMs = System.currentTimeMillis(),
                periods = plan.periods.coerceIn(0, 520),
                managementFeeMinor = plan.managementFeeMinor.coerceAtLeast(0),
                goalLabel = plan.goalLabel?.trim()?.takeIf { it.isNotBlank() },
            ),
        )
        // A linked group recomputes its payout dates and leaves its commitment as it is.
        if (!isLocal) {
            refreshPayoutDates(groupId)
            return
        }
        // A local group looks for its commitment among the active ones by sourceEvdaliaId; with no
        // match it stops, and payout dates are not recomputed on this path.
        val recurring = db.recurringCommitmentDao()
        val commitment = recurring.listActive().find { it.sourceEvdaliaId == groupId } ?: return
        // The commitment's day is taken from the new start date and clamped, so a start on the
        // 30th stores 28.
        val cal = Calendar.getInstance().apply { timeInMillis = plan.startEpochMs }
        recurring.update(
            commitment.copy(
                frequency = plan.frequency.name,
                dayOfMonth = cal.get(Calendar.DAY_OF_MONTH).coerceIn(1, 28),
                updatedAtEpochMs = System.currentTimeMillis(),
            ),
        )
    }

    /**
     * The invite code is trimmed but not uppercased before the lookup. An unknown code throws
     * IllegalStateException("invite_not_found") before anything is written. The new member's
     * payout order is the current server member count, for example 4 existing members give order
     * 4. A blank display name falls back to mwCode.
     */
    override suspend fun joinGroup(inviteCode: String, mwCode: String, displayName: String): EvdaliaGroup {
        val remoteGroup = remote.findByInviteCode(inviteCode.trim())
            ?: error("invite_not_found")
        val memberId = UUID.randomUUID().toString()
        val existing = remote.listMembers(remoteGroup.id)
        remote.upsertMember(
            remoteId = remoteGroup.id,
            memberId = memberId,
            displayName = displayName.trim().ifBlank { mwCode },
            mwCode = mwCode.trim().uppercase(),
            role = "MEMBER",
            payoutOrder = existing.size,
        )

        // This stored group does not pass periods, fee or goal, so those fields take whatever the
        // entity class gives when they are omitted.
        val now = System.currentTimeMillis()
        val localId = UUID.randomUUID().toString()
        val entity = EvdaliaGroupEntity(
            id = localId,
            name = remoteGroup.name,
            inviteCode = remoteGroup.inviteCode,
            managerMwCode = remoteGroup.managerMwCode,
            frequency = remoteGroup.frequency,
            cycleMonths = remoteGroup.cycleMonths,
            contributionMinor = remoteGroup.contributionMinor,
            currencyCode = remoteGroup.currencyCode,
            startEpochMs = remoteGroup.startEpochMs,
            myRole = "MEMBER",
            remoteId = remoteGroup.id,
            syncStatus = "SYNCED",
            createdAtEpochMs = now,
            updatedAtEpochMs = now,
        )
        dao.upsertGroup(entity)
        // Members are listed a second time so that the local copy includes the member just added.
        val members = remote.listMembers(remoteGroup.id)
        dao.upsertMembers(
            members.map {
                EvdaliaMemberEntity(
                    id = it.id,
                    groupId = localId,
                    displayName = it.displayName,
                    mwCode = it.mwCode,
                    role = it.role,
                    payoutOrder = it.payoutOrder,
                    expectedPayoutEpochMs = null,
                    active = it.active,
                )
            },
        )
        refreshPayoutDates(localId)
        ensureLocalCommitment(localId)
        return entity.toDomain()
    }

    /**
     * Throws "group_missing" or "not_synced" before any write. The server is written first, so if
     * that call throws, no local row is stored. The same member id is used on both sides, and the
     * order is the local member count, so 3 existing members give order 3.
     */
    override suspend fun addManualMember(groupId: String, displayName: String): EvdaliaMember {
        val group = dao.getGroup(groupId) ?: error("group_missing")
        val remoteId = group.remoteId ?: error("not_synced")
        val memberId = UUID.randomUUID().toString()
        val existingMembers = dao.listMembers(groupId)
        remote.upsertMember(
            remoteId = remoteId,
            memberId = memberId,
            displayName = displayName.trim(),
            mwCode = null,
            role = "MEMBER",
            payoutOrder = existingMembers.size,
        )
        val entity = EvdaliaMemberEntity(
            id = memberId,
            groupId = groupId,
            displayName = displayName.trim(),
            mwCode = null,
            role = "MEMBER",
            payoutOrder = existingMembers.size,
            expectedPayoutEpochMs = null,
            active = true,
        )
        dao.upsertMember(entity)
        refreshPayoutDates(groupId)
        return entity.toDomain()
    }

    /**
     * Works for local groups as well as linked ones. The name falls back to the trimmed phone,
     * then to "Membre". Parts are at least 1, and joinTurn is stored as payoutPeriod.
     */
    override suspend fun addMember(sessionId: String, displayName: String, phone: String?, units: Int, contact: MemberContact?, joinTurn: Int?): EvdaliaMember {
        val group = dao.getGroup(sessionId) ?: error("group_missing")
        val cleanPhone = phone?.trim()?.takeIf { it.isNotBlank() }
        val shownName = displayName.trim().ifBlank { cleanPhone ?: "Membre" }
        val memberId = UUID.randomUUID().toString()
        val order = dao.listMembers(sessionId).size
        // A linked group gets the member on the server first; if that throws, nothing is stored.
        group.remoteId?.let { remoteId ->
            remote.upsertMember(remoteId = remoteId, memberId = memberId, displayName = shownName, mwCode = null, role = "MEMBER", payoutOrder = order)
        }
        // The contact's phone takes precedence over the phone argument. whatsapp is true unless
        // the contact explicitly sets it to false, so a null contact or a null flag gives true.
        val entity = EvdaliaMemberEntity(
            id = memberId,
            groupId = sessionId,
            displayName = shownName,
            mwCode = null,
            role = "MEMBER",
            payoutOrder = order,
            expectedPayoutEpochMs = null,
            active = true,
            parts = units.coerceAtLeast(1),
            payoutPeriod = joinTurn,
            phone = contact?.phone?.trim()?.takeIf { it.isNotBlank() } ?: cleanPhone,
            email = contact?.email?.trim()?.takeIf { it.isNotBlank() },
            whatsapp = contact?.whatsapp != false,
        )
        dao.upsertMember(entity)
        refreshPayoutDates(sessionId)
        return entity.toDomain()
    }

    /**
     * The code is normalised once by trimming and uppercasing, and that form is used for the
     * server call, the local row and the name fallback when the display name is blank.
     */
    override suspend fun addMemberByMwCode(groupId: String, mwCode: String, displayName: String): EvdaliaMember {
        val group = dao.getGroup(groupId) ?: error("group_missing")
        val remoteId = group.remoteId ?: error("not_synced")
        val savToken = mwCode.trim().uppercase()
        val memberId = UUID.randomUUID().toString()
        val existingMembers = dao.listMembers(groupId)
        remote.upsertMember(
            remoteId = remoteId,
            memberId = memberId,
            displayName = displayName.trim().ifBlank { savToken },
            mwCode = savToken,
            role = "MEMBER",
            payoutOrder = existingMembers.size,
        )
        val entity = EvdaliaMemberEntity(
            id = memberId,
            groupId = groupId,
            displayName = displayName.trim().ifBlank { savToken },
            mwCode = savToken,
            role = "MEMBER",
            payoutOrder = existingMembers.size,
            expectedPayoutEpochMs = null,
            active = true,
        )
        dao.upsertMember(entity)
        refreshPayoutDates(groupId)
        return entity.toDomain()
    }

    /**
     * The member is looked up by id alone. The server is updated only for a linked group, and
     * always before the local row. The commitment is then refreshed from the group's current name,
     * amount, currency and frequency.
     */
    override suspend fun graftMwCode(groupId: String, memberId: String, mwCode: String) {
        val group = dao.getGroup(groupId) ?: error("group_missing")
        val member = dao.getMember(memberId) ?: error("member_missing")
        val savToken = mwCode.trim().uppercase()
        group.remoteId?.let { remote.graftMwCode(it, memberId, savToken) }
        dao.updateMember(member.copy(mwCode = savToken))
        ensureLocalCommitment(groupId)
    }

    /**
     * The position in the list becomes payoutOrder. Unknown ids are skipped but still use up their
     * index, so [a, x, b] with x missing gives a→0 and b→2. Each linked member is pushed with its
     * current active flag, and dates are recomputed once at the end.
     */
    override suspend fun reorderMembers(groupId: String, orderedMemberIds: List<String>) {
        val group = dao.getGroup(groupId) ?: return
        orderedMemberIds.forEachIndexed { index, memberId ->
            val existing = dao.getMember(memberId) ?: return@forEachIndexed
            dao.updateMember(existing.copy(payoutOrder = index))
            group.remoteId?.let {
                remote.upsertMember(
                    remoteId = it,
                    memberId = existing.id,
                    displayName = existing.displayName,
                    mwCode = existing.mwCode,
                    role = existing.role,
                    payoutOrder = index,
                    active = existing.active,
                )
            }
        }
        refreshPayoutDates(groupId)
    }

    /**
     * Returns an empty list when the group is missing. A stored frequency string that is not a
     * CommitmentFrequency name is treated as MONTHLY. Slots whose member row no longer exists are
     * skipped but are still returned.
     */
    override suspend fun refreshPayoutDates(groupId: String): List<EvdaliaPayoutSlot> {
        val group = dao.getGroup(groupId) ?: return emptyList()
        val members = dao.listMembers(groupId).map { it.toDomain() }
        val schedule = buildSchedule(
            startEpochMs = group.startEpochMs,
            frequency = runCatching { CommitmentFrequency.valueOf(group.frequency) }
                .getOrDefault(CommitmentFrequency.MONTHLY),
            orderedMembers = members,
            cycleMonths = group.cycleMonths,
        )
        schedule.forEach { slot ->
            val m = dao.getMember(slot.memberId) ?: return@forEach
            dao.updateMember(m.copy(expectedPayoutEpochMs = slot.expectedPayoutEpochMs))
        }
        return schedule
    }

    /**
     * Does nothing for local groups, because only the server stores paid flags.
     */
    override suspend fun setMemberPaidFlag(groupId: String, periodKey: String, memberId: String, paid: Boolean) {
        val group = dao.getGroup(groupId) ?: return
        val remoteId = group.remoteId ?: return
        remote.setPaidFlag(remoteId, periodKey, memberId, paid)
    }

    /**
     * distinctUntilChanged limits resubscription to the server flow to moments when remoteId
     * actually changes. flatMapLatest cancels the previous subscription. A missing or unlinked
     * group emits an empty set.
     */
    override fun observePaidMemberIds(groupId: String, periodKey: String): Flow<Set<String>> =
        dao.observeGroup(groupId).map { it?.remoteId }.distinctUntilChanged().flatMapLatest { remoteId ->
            // As setMemberPaidFlag writes them: only a server-linked group has paid flags.
            remoteId?.let { remote.observePaidFlags(it, periodKey) } ?: flowOf(emptySet())
        }

    /**
     * Keeps one commitment per group, keyed by sourceEvdaliaId. Only active commitments are
     * searched, so a group whose commitment is inactive gets a new one inserted. An update changes
     * only the title, amount, currency and frequency, leaving dayOfMonth and kind as they are.
     */
    override suspend fun ensureLocalCommitment(groupId: String) {
        val group = dao.getGroup(groupId) ?: return
        val recurring = db.recurringCommitmentDao()
        val existing = recurring.listActive().find { it.sourceEvdaliaId == groupId }
        val now = System.currentTimeMillis()
        if (existing != null) {
            recurring.update(
                existing.copy(
                    title = "Evdalia · ${group.name}",
                    amountMinor = group.contributionMinor,
                    currencyCode = group.currencyCode,
                    frequency = group.frequency,
                    updatedAtEpochMs = now,
                ),
            )
        } else {
            recurring.insert(
                RecurringCommitmentEntity(
                    title = "Evdalia · ${group.name}",
                    kind = "TONTINE",
                    amountMinor = group.contributionMinor,
                    currencyCode = group.currencyCode,
                    frequency = group.frequency,
                    payoutMonth = null,
                    sourceEvdaliaId = groupId,
                    createdAtEpochMs = now,
                    updatedAtEpochMs = now,
                ),
            )
        }
    }

    /** Looks up a group by its admin code; the code is the only credential. */
    override suspend fun lookupGroup(code: String): AdminRistourneView {
        // Sends the "admin_lookup" action with the code in the body, and parses the returned JSON
        // object below.
        val o = groupApi.invokeAction("admin_lookup") {
            put("adminCode", code)
        }
        // Missing fields fall back to 0, false, an empty string or an empty list, and currency
        // falls back to "XAF". lockedAtEpochMs and, for members, payoutPeriod are null only when
        // the key is absent or JSON null, since optLong and optInt would otherwise yield 0.
        return AdminRistourneView(
            name = o.optString("name"),
            inviteCode = o.optString("inviteCode"),
            inviteExpiresAtEpochMs = o.optLong("inviteExpiresAt", 0L),
            managerName = RemoteJsonParser.run { o.optNonBlankString("managerName") },
            frequency = try {
                // An unknown name makes valueOf throw, and the catch turns that into MONTHLY. Mode
                // below follows the same pattern with SIMPLE.
                Frequency.valueOf(o.optString("frequency", "MONTHLY"))
            } catch (_: Throwable) {
                Frequency.MONTHLY
            },
            mode = try {
                GroupMode.valueOf(o.optString("mode", "SIMPLE"))
            } catch (_: Throwable) {
                GroupMode.SIMPLE
            },
            contributionMinor = o.optLong("contributionMinor", 0L),
            tiersMinor = ArrayList(o.optJSONArray("tiersMinor")?.let { a ->
                (0 until a.length()).map { a.optLong(it) }
            } ?: emptyList()),
            amountRange = o.optBoolean("amountRange", false),
            currencyCode = o.optString("currencyCode", "XAF"),
            periods = o.optInt("periods", 0),
            startEpochMs = o.optLong("startEpochMs", 0L),
            managementFeeMinor = o.optLong("managementFeeMinor", 0L),
            joinApproval = o.optBoolean("joinApproval", false),
            lockedAtEpochMs = o.optLong("lockedAtEpochMs").takeIf { o.has("lockedAtEpochMs") && !o.isNull("lockedAtEpochMs") },
            updatedAtEpochMs = o.optLong("updatedAtEpochMs", 0L),
            members = ArrayList(o.optJSONArray("members")?.let { a ->
                (0 until a.length()).mapNotNull { i ->
                    val m = a.optJSONObject(i) ?: return@mapNotNull null
                    // Any role other than "MANAGER" maps to MEMBER. active defaults to true and
                    // parts to 1. Entries in members or history that are not JSON objects are
                    // skipped.
                    AdminMember(
                        displayName = m.optString("displayName"),
                        role = if (m.optString("role") == "MANAGER") MemberRole.MANAGER else MemberRole.MEMBER,
                        active = m.optBoolean("active", true),
                        parts = m.optInt("parts", 1),
                        payoutPeriod = m.optInt("payoutPeriod").takeIf { m.has("payoutPeriod") && !m.isNull("payoutPeriod") },
                        hasApp = m.optBoolean("hasApp", false),
                        phone = RemoteJsonParser.run { m.optNonBlankString("phone") },
                        email = RemoteJsonParser.run { m.optNonBlankString("email") },
                        paidPeriods = m.optInt("paidPeriods", 0),
                    )
                }
            } ?: emptyList()),
            periodsRecorded = o.optInt("periodsRecorded", 0),
            pendingDeclarations = o.optInt("pendingDeclarations", 0),
            pendingJoinRequests = o.optInt("pendingJoinRequests", 0),
            pendingChanges = o.optInt("pendingChanges", 0),
            history = ArrayList(o.optJSONArray("history")?.let { a ->
                (0 until a.length()).mapNotNull { i ->
                    RemoteJsonParser.parseAuditEvent(a.optJSONObject(i) ?: return@mapNotNull null)
                }
            } ?: emptyList()),
        )
    }

    private fun generateInvite(): String {
        val chars = UUID.randomUUID().toString().replace("-", "").take(6).uppercase()
        return "TN-$chars"
    }

    /**
     * Approximates cycle months in days: a WEEKLY or BIWEEKLY month counts as 28 days and any
     * other frequency as 30. For example, MONTHLY with 12 cycle months gives 360 days.
     */
    private fun cycleSpanMs(frequency: CommitmentFrequency, cycleMonths: Int): Long {
        val perMs = when (frequency) {
            CommitmentFrequency.WEEKLY -> 7L * 24 * 3600 * 1000
            CommitmentFrequency.BIWEEKLY -> 14L * 24 * 3600 * 1000
            else -> 30L * 24 * 3600 * 1000
        }
        val spots = when (frequency) {
            CommitmentFrequency.WEEKLY -> 4
            CommitmentFrequency.BIWEEKLY -> 2
            else -> 1
        }
        return perMs * spots * cycleMonths.toLong()
    }
}
