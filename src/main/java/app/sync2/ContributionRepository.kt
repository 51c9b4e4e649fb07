/*
 * Keeps the local database of savings groups, their members, cycles and recurring budget
 * commitments in step with a remote group service. Most methods load a group row by name or id,
 * normalize their inputs by trimming, uppercasing and clamping, call remoteApi only when the group
 * has a remoteId, then write the local rows. Many of them then call buildSchedule and
 * syncRecurringCommitment for the same group key. In ensureRemoteGroup, refreshGroupCode,
 * saveGroupSettings, swapMemberOrder, updateMemberSettings, addMember, renameMember and
 * createRemoteEvdalia, the remote call comes before the local write, so a remote exception leaves
 * the local rows untouched. The observe methods expose DAO flows mapped to domain models.
 */
package app.sync2

import androidx.room.withTransaction
import app.billing.ActionLambda
import app.budget3.SavingsAllocator
import app.core.EntityMappers
import app.core.toEvdaliaGroup
import app.core.toEvdaliaMember
import app.evdalia.EvdaliaGroupApi
import app.evdalia.MemberRepository
import app.evdalia.RemoteJsonParser
import app.finance.EvdaliaGroup
import app.finance.EvdaliaPlan
import app.finance.FeePolicy
import app.finance.Frequency
import app.finance.GroupMode
import app.finance.HistoryEntry
import app.finance.InboxItem
import app.finance.InboxKind
import app.finance.MemberContact
import app.finance.UserLookup
import app.model.ContributionWriteResult
import app.model.OpenEvdaliaInput
import com.talrara.gestionfinancesperso.data.local.AppDatabase
import com.talrara.gestionfinancesperso.data.local.entity.EvdaliaCycleEntity
import com.talrara.gestionfinancesperso.data.local.entity.EvdaliaGroupEntity
import com.talrara.gestionfinancesperso.data.local.entity.EvdaliaMemberEntity
import com.talrara.gestionfinancesperso.data.local.entity.RecurringCommitmentEntity
import com.talrara.gestionfinancesperso.data.remote.EvdaliaFunctionsApi
import java.util.Locale
import java.util.UUID
import kotlin.math.max
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.map
import org.json.JSONException
import org.json.JSONObject

/**
 * Depends on three collaborators: the Room database for local rows, groupRepository for fetching
 * server member rosters, and remoteApi for every server call. The same three are passed on to the
 * parent repository class.
 */
abstract class ContributionRepository(
    val database: AppDatabase,
    val groupRepository: MemberRepository,
    val remoteApi: EvdaliaGroupApi,
) : repository.ContributionRepository(database, groupRepository, remoteApi) {
    /**
     * Publishes a local-only group to the server and links it locally. The remote manager display
     * name comes from the fuseau argument, while manager is only passed to linkRemoteGroup.
     */
    @Throws(EvdaliaFunctionsApi.ApiException::class, JSONException::class)
    suspend fun ensureRemoteGroup(
        groupName: String,
        manager: String,
        fuseau: String
    ): EvdaliaGroup {
        val reportDao = database.reportDao()
        // Throws IllegalStateException("group_missing") before any remote call when no group row
        // exists for groupName.
        val entity = reportDao.getGroup(groupName)
            ?: throw IllegalStateException("group_missing")
        // A group that already has a remoteId is returned as it is. Repeated calls therefore never
        // create a second remote group.
        if (entity.remoteId != null) {
            return entity.toEvdaliaGroup()
        }
        // Used here only for totalParts, which the mapped group supplies to createGroup.
        val schedule = entity.toEvdaliaGroup()
        val members = reportDao.getMembers(groupName)
        // When no member has the MANAGER role, myParts falls back to the group row, and no manager
        // link or manager payout is written later.
        val managerMember = members.firstOrNull { it.role == "MANAGER" }
        // A blank or whitespace-only fuseau becomes "Gestionnaire". For example, "  Awa " is sent
        // as "Awa".
        val managerName = fuseau.trim().ifBlank { "Gestionnaire" }
        // Negative period counts are sent as 0. For example, -3 becomes 0 and 12 stays 12.
        val periodsTarget = when {
            entity.periods < 0 -> 0
            else -> entity.periods
        }
        // Clamped to 1..12, so 0 is sent as 1 and 18 is sent as 12.
        val cycleMonthsInitial = entity.cycleMonths.coerceIn(1, 12)
        // A negative fee is sent as 0L. Zero and positive fees pass through unchanged.
        val managementFeeInitial = if (entity.managementFeeMinor < 0L) 0L else entity.managementFeeMinor
        val myPartsInitial = managerMember?.parts ?: entity.myParts
        // Parts never go below 1. A manager row holding 0 parts is sent as 1.
        val myParts = when {
            myPartsInitial < 1 -> 1
            else -> myPartsInitial
        }
        // Nothing local has changed yet. If this call throws, the group stays unlinked and a later
        // call retries from scratch.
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
        // May be null. In that case the local manager row is not linked, and the manager payout
        // block below is skipped.
        val managerRemoteId = remoteGroup.managerMemberId
        // Link the local group (and its manager) to the newly created remote records.
        database.withTransaction {
            // Runs inside one transaction, so the group link and the manager link are written
            // together or not at all.
            reportDao.linkRemoteGroup(groupName, remoteGroup.id, manager)
            if (managerMember != null && managerRemoteId != null) {
                reportDao.linkRemoteMember(managerMember.id, managerRemoteId)
            }
        }
        // The manager was created together with the group; only the other members are pushed.
        members.filter { it.role != "MANAGER" }.forEach { member ->
            val parts = if (member.parts < 1) 1 else member.parts
            // The local member id is reused as the remote member id, and the role is forced to
            // MEMBER. These calls run one after another, so an exception partway leaves the group
            // linked with only the earlier members pushed.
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
            // Payout assignment is sent only for members with a payoutPeriod. It passes
            // member.parts as stored, not the clamped value used for the upsert.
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
        // The manager payout is keyed by the server-issued managerRemoteId rather than the local
        // row id.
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
        // The schedule is rebuilt after linking, and the row is read again so the returned group
        // carries the new remote id. If the row is gone, the pre-link entity is returned instead.
        buildSchedule(groupName)
        val refreshed = reportDao.getGroup(groupName) ?: entity
        return refreshed.toEvdaliaGroup()
    }

    /**
     * Classifies each entry by the period label of its payoutOrder. It then tries to mark each
     * accepted entry as paid on the server and returns local counts only.
     */
    suspend fun pushMembers(
        groupName: String,
        entries: List<EvdaliaMemberEntity>
    ): ContributionWriteResult {
        val reportDao = database.reportDao()
        // With no group row, nothing is attempted and (0, 0) is returned.
        val entity = reportDao.getGroup(groupName)
            ?: return ContributionWriteResult(0, 0)
        val schedule = entity.toEvdaliaGroup()
        var written = 0
        var duplicates = 0
        // Holds (payoutOrder, member id, paid) triples collected first, so the remote calls below
        // run after the transaction block has finished.
        val pending = ArrayList<Triple<Int, String, Boolean>>()
        database.withTransaction {
            entries.forEach { member ->
                val index = member.payoutOrder
                // An entry whose payoutOrder yields an empty label increments duplicates and is
                // not queued. Any other entry is queued and counted as written.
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
        // Each setPaid is wrapped on its own, so one failing member does not stop the others, and
        // nothing is rethrown.
        pending.forEach { (index, memberId, paid) ->
            // Remote failures are ignored; the local state stays authoritative.
            runCatching {
                // The period key is recomputed from the same index, and that index is also sent as
                // paidOrder.
                remoteApi.setPaid(
                    remoteId = remoteId,
                    periodKey = formatPeriodLabel(schedule, index),
                    contactId = memberId,
                    paid = paid,
                    paidOrder = index
                )
            }
        }
        // written and duplicates come from the local classification alone. Server success or
        // failure never changes them.
        return ContributionWriteResult(written, duplicates)
    }

    /**
     * Importe dans le local les groupes auxquels l'utilisateur est inscrit cote serveur
     * mais dont le `remoteId` ne figure dans aucun groupe local. Pour chaque groupe
     * importe : insertion du groupe, recuperation et enregistrement des membres, puis
     * echeancier et engagement recurrent.
     *
     * [myMemberId] : apres trim + majuscules, s'il n'est pas vide, il devient le
     * `deviceInviteCode` du membre de l'utilisateur dans chaque groupe importe.
     *
     * Retourne le nombre de groupes importes.
     */
    suspend fun syncGroups(myMemberId: String?): Int {
        // The server list is fetched before reading local state. If this call throws, nothing is
        // imported.
        val remote = remoteApi.listMine()
        // Takes one snapshot of the current groups from the flow and collects the remoteIds of the
        // linked ones, so groups that are already linked are skipped.
        val localRemoteIds =
            database.groupDao().observeAll().first()
                .mapNotNull { g -> g.remoteId }
                .toSet()
        // For example, " ab12 " becomes "AB12". A null or blank value becomes null, and then no
        // member receives a device code.
        val personalCode = myMemberId?.trim()?.uppercase()?.ifBlank { null }
        var imported = 0
        remote.filter { r -> r.group.groupId !in localRemoteIds }.forEach { item ->
            val g = item.group
            val now = System.currentTimeMillis()
            val localId = UUID.randomUUID().toString()
            // Any role string other than "MANAGER" is stored as "MEMBER".
            val role = if (item.myRole == "MANAGER") "MANAGER" else "MEMBER"
            // Each imported group gets a fresh local UUID and is marked SYNCED. Negative periods
            // become 0 and a null fee becomes 0. Tiers are joined with commas, so [500, 1000] is
            // stored as "500,1000".
            database.groupDao().insertGroup(EvdaliaGroupEntity(
                id = localId, groupName = g.groupName, inviteCode = g.inviteCode,
                deviceInviteCode = "", frequency = g.frequency, cycleMonths = g.cycleMonths,
                contributionAmount = g.contributionMinor, currencyCode = g.currencyCode,
                startDateMillis = g.startEpochMs, myRole = role, remoteId = g.groupId,
                syncState = "SYNCED",
                createdAtEpochMillis = now, updatedAtEpochMillis = now,
                periods = g.periods.coerceAtLeast(0),
                managementFee = g.managementFeeMinor ?: 0L,
                mode = g.mode, tiersSerialized = g.tiersMinor.joinToString(","),
                feePolicy = g.feePolicy, totalParts = item.myParts,
                amountRange = g.amountRange, lockedAtEpochMs = g.lockedAtEpochMs
            ))
            val isAdmin = item.myRole == "MANAGER"
            // The admin flag passed to fetchMembers is true only when the user's role for this
            // group is MANAGER.
            val members = groupRepository.fetchMembers(g.groupId, isAdmin)
                .map { rm ->
                    val e = toMemberEntity(rm, localId)
                    // Only the row whose id equals the user's server member id receives
                    // personalCode.
                    if (e.id == item.memberId && personalCode != null) {
                        e.copy(deviceInviteCode = personalCode)
                    } else {
                        e
                    }
                }
            // Members are stored before the schedule and the commitment are built, because both
            // steps run against the new local group id.
            database.groupDao().upsertMembers(members)
            buildSchedule(localId)
            syncRecurringCommitment(localId)
            imported++
        }
        return imported
    }

    /**
     * Poste le statut d'une declaration sur le groupe distant.
     * Leve `not_synced` si le groupe est introuvable ou n'a pas encore de `remoteId`.
     * Voir [EvdaliaGroupApi.reviewDeclaration].
     */
    suspend fun updateRemoteGroup(localGroupId: String, remoteMemberId: String, confirmed: Boolean, disputed: String?) {
        val group = database.groupDao().findByLocalId(localGroupId)
        val remoteId = group?.remoteId ?: error("not_synced")
        // Nothing is written locally. The method only forwards the review to the server.
        remoteApi.reviewDeclaration(remoteId, remoteMemberId, confirmed, disputed)
    }

    /**
     * Régénère le code d'invitation du groupe côté serveur et copie le nouveau code
     * dans le groupe local. Le code d'appareil du gestionnaire n'est ni transmis au
     * serveur ni modifié. Lève `group_missing` si le groupe est introuvable,
     * `not_synced` s'il n'a pas de `remoteId`.
     */
    @Throws(EvdaliaFunctionsApi.ApiException::class, JSONException::class)
    suspend fun refreshGroupCode(localGroupId: String): String {
        val group = database.groupDao().findByLocalId(localGroupId) ?: error("group_missing")
        val remoteId = group.remoteId ?: error("not_synced")
        // The server rotates the code first. The local row is updated only after this call returns
        // the new code.
        val newCode = remoteApi.rotateInvite(remoteId)
        // Copies the group with only inviteCode changed. If this write fails, the server already
        // holds the new code.
        database.groupDao().updateGroup(group.copy(inviteCode = newCode))
        return newCode
    }

    /**
     * Enregistre les coordonnees de paiement du groupe : les envoie au serveur via
     * [EvdaliaGroupApi.setContact] si le groupe y est lie, puis les ecrit localement.
     * Un echec de l'envoi serveur interrompt l'appel avant l'ecriture locale.
     * Sans effet si le groupe est introuvable.
     */
    suspend fun saveGroupSettings(groupId: String, managerEmail: String, contact: MemberContact) {
        val group = database.groupDao().findByLocalId(groupId) ?: return
        // Canonicalisation : trim + valeur nulle si vide.
        val contact = MemberContact(
            phone = contact.phone?.trim()?.ifBlank { null },
            email = contact.email?.trim()?.ifBlank { null },
            whatsapp = contact.whatsapp
        )
        // Only the trimmed contact built above is sent to the server. whatsapp passes through
        // untouched in both the remote and local writes.
        if (group.remoteId != null) {
            remoteApi.setContact(group.remoteId, managerEmail, contact)
        }
        // Phone and email are null here whenever the input was null or blank after trimming.
        database.groupDao().updateGroupContact(contact.phone, contact.email, managerEmail, contact.whatsapp)
    }

    /**
     * Envoie au serveur les coordonnees du groupe (telephone et e-mail trimes) sans
     * les ecrire localement. Sans effet si le groupe est introuvable ou n'a pas de `remoteId`.
     */
    suspend fun pushContact(groupId: String, contact: MemberContact) {
        val group = database.groupDao().findByLocalId(groupId) ?: return
        val remoteId = group.remoteId ?: return
        // Unlike saveGroupSettings, a blank value is trimmed to an empty string rather than turned
        // into null, and managerEmail is sent as null.
        val trimmed = MemberContact(
            phone = contact.phone?.trim(),
            email = contact.email?.trim(),
            whatsapp = contact.whatsapp
        )
        remoteApi.setContact(remoteId, null, trimmed)
    }

    /**
     * Sets the user's own part count on a group. For example, 0 or -2 is stored as 1. When the
     * value is unchanged, the method returns without touching updatedAt or resyncing the
     * commitment.
     */
    suspend fun updateMyParts(groupId: String, parts: Int) {
        val group = database.reportDao().findGroup(groupId) ?: return
        val safeParts = parts.coerceAtLeast(1)
        if (group.myParts == safeParts) return
        database.reportDao().updateGroup(group.copy(myParts = safeParts, updatedAt = System.currentTimeMillis()))
        // Runs only after an actual change, so the recurring commitment is recomputed from the
        // updated row.
        syncRecurringCommitment(groupId)
    }

    /** Permute la position de versement de deux participants. Aucun cotisant n'est éliminé. */
    suspend fun swapMemberOrder(groupId: String, memberId1: String, memberId2: String): Boolean {
        // Returns false without any change when the group or either member is missing.
        val dao = database.reportDao()
        val group = dao.findGroup(groupId) ?: return false
        val first = dao.findMember(memberId1) ?: return false
        val second = dao.findMember(memberId2) ?: return false
        // MULTI groups swap payout periods between contracts. Other modes swap payoutOrder and
        // recompute periods with SavingsAllocator.
        if (group.mode == "MULTI") {
            // Only two distinct members holding the same number of parts can exchange payout periods
            val contracts = listOf(first.toEvdaliaMember().toParticipationContract(), second.toEvdaliaMember().toParticipationContract())
            val firstContract = contracts.firstOrNull { it.memberId == first.id }
            val secondContract = contracts.firstOrNull { it.memberId == second.id }
            // Either member without a payout period ends the swap with false before any write.
            val firstPeriod = firstContract?.payoutPeriod ?: return false
            val secondPeriod = secondContract?.payoutPeriod ?: return false
            // For example, two members holding 2 parts each with periods 3 and 7 end with 7 and 3.
            // Passing the same id twice, or members with different part counts, returns false.
            val updated = if (first.id == second.id || firstContract.parts != secondContract.parts) {
                null
            } else {
                mapOf(first.id to secondPeriod, second.id to firstPeriod)
            }
            if (updated == null) return false
            // The remote swap runs before the local updates, so a remote exception leaves both
            // rows unchanged.
            group.remoteId?.let { remote -> remoteApi.swapTurns(remote, first.id, second.id) }
            // Both swapped periods are marked payoutLocked.
            dao.updateMember(first.copy(payoutPeriod = updated.getValue(first.id), payoutLocked = true))
            dao.updateMember(second.copy(payoutPeriod = updated.getValue(second.id), payoutLocked = true))
        } else {
            val members = dao.findMembersByGroup(groupId).map { it.toEvdaliaMember() }
            // Priorities are computed from the members before the swap. Each member then takes the
            // other's payoutOrder and the period computed for the other's id, which is null when
            // the map has no entry for that id.
            val priorities = SavingsAllocator.assignPriorities(group.toEvdaliaGroup(), members)
            group.remoteId?.let { remote -> remoteApi.swapTurns(remote, first.id, second.id) }
            dao.updateMember(first.copy(payoutOrder = second.payoutOrder, payoutPeriod = priorities[second.id]))
            dao.updateMember(second.copy(payoutOrder = first.payoutOrder, payoutPeriod = priorities[first.id]))
        }
        // Reached only after a successful swap in either mode, which then returns true.
        buildSchedule(groupId)
        return true
    }

    /**
     * Edits one member's contract. The values are normalized, sent to the server when the group is
     * synced, stored, and then the schedule is rebuilt.
     */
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
        // Parts are at least 1, and a period below 1 becomes null. The lock holds only with a
        // valid period. For example, period 0 with locked true becomes period null and locked
        // false.
        val updated = member.copy(
            parts = parts.coerceAtLeast(1),
            payoutPeriod = payoutPeriod?.takeIf { it >= 1 },
            payoutLocked = payoutLocked && payoutPeriod != null && payoutPeriod >= 1,
            guaranteed = guaranteed
        )
        // The server receives the normalized values, not the raw arguments.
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
        // Only for unsynced groups: when the manager's new parts differ from group.myParts, the
        // group value is aligned through updateMyParts, which also resyncs the commitment.
        if (group.remoteId == null && member.role == "MANAGER" && group.myParts != updated.parts) updateMyParts(groupId, updated.parts)
        buildSchedule(groupId)
    }

    /**
     * Applies a plan to a group looked up by name. The method does nothing if the name is not
     * found.
     */
    suspend fun syncRecurringCommitment(name: String, plan: EvdaliaPlan) {
        val group = database.reportDao().findByName(name) ?: return
        // A group with a remoteId is treated as synced. Synced groups keep their own start date
        // and frequency, and the plan changes only periods, fee and goal label.
        val mine = group.remoteId != null
        // Periods are clamped to 0..520 (600 becomes 520, -1 becomes 0), a negative fee becomes 0,
        // and a blank goal label becomes null.
        val updated = group.copy(
            startEpochMs = if (mine) group.startEpochMs else plan.startEpochMs,
            frequency = if (mine) group.frequency else plan.frequency.name,
            periods = plan.periods.coerceIn(0, 520),
            managementFeeMinor = plan.managementFeeMinor.coerceAtLeast(0L),
            goalLabel = plan.goalLabel?.trim()?.takeIf { it.isNotBlank() },
            updatedAt = System.currentTimeMillis(),
        )
        // The local row is written before any remote call. A later remote exception does not undo
        // this update.
        database.reportDao().update(updated)
        if (mine) {
            if (group.myRole == "MANAGER") {
                // Only a MANAGER pushes the plan. Zero periods are sent as null, and feePolicy
                // comes from the row because the plan does not change it.
                remoteApi.updatePlan(
                    id = group.remoteId!!,
                    periods = updated.periods.takeIf { it > 0 },
                    managementFeeMinor = updated.managementFeeMinor,
                    feePolicy = updated.feePolicy,
                )
            }
            // Synced groups stop here after rebuilding the schedule. Their linked commitment is
            // not touched.
            buildSchedule(name)
            return
        }
        // The linked commitment is matched by sourceEvdaliaId against the group name.
        val linked = database.settingsDao().recurringCommitments()
            .firstOrNull { it.sourceEvdaliaId == name }
        if (linked != null) {
            // Only frequency and day of month change. The day is read in the device's default
            // calendar from plan.startEpochMs and capped at 28, so a start on the 31st gives 28.
            database.settingsDao().updateCommitment(
                linked.copy(
                    frequency = plan.frequency.name,
                    dayOfMonth = java.util.Calendar.getInstance().apply { timeInMillis = plan.startEpochMs }.get(
                        java.util.Calendar.DAY_OF_MONTH,
                    ).coerceIn(1, 28),
                    updatedAt = System.currentTimeMillis(),
                ),
            )
        }
        // Unsynced groups rebuild their schedule here only in MULTI mode.
        if (updated.mode == "MULTI") buildSchedule(name)
    }

    /**
     * Ajoute un membre : si le groupe est synchronisé, le membre est posé sur
     * le serveur, avec son contrat quand un créneau est donné ; le calendrier
     * est alors rebâti. Le contact (téléphone, e-mail, WhatsApp) est
     * enregistré avec le membre.
     */
    suspend fun addMember(
        name: String,
        displayName: String,
        phone: String?,
        payoutPosition: Int,
        contact: MemberContact?,
        slot: Int?,
    ): Evdalia {
        // group_missing is thrown before any remote call or id generation.
        val group = database.reportDao().findByName(name) ?: error("group_missing")
        // The phone is trimmed and uppercased, and a blank value becomes null.
        val cleanPhone = phone?.trim()?.uppercase()?.takeIf { it.isNotBlank() }
        // Blank names fall back to the cleaned phone, and then to "Membre" when there is no phone.
        val shownName = displayName.trim().ifBlank { cleanPhone ?: "Membre" }
        // Positions below 1 become 1.
        val position = payoutPosition.coerceAtLeast(1)
        val memberId = UUID.randomUUID().toString()
        // The join order is the current member count, so with 3 existing members the new one gets
        // 3.
        val order = database.reportDao().membersOf(name).size
        // For synced groups, the member is created on the server before the local insert. An
        // exception here prevents the local row.
        group.remoteId?.let { remoteId ->
            remoteApi.upsertMember(
                groupId = remoteId,
                id = memberId,
                displayName = shownName,
                role = "MEMBER",
                joinOrder = order,
                hasWithdrawn = false,
                payoutPosition = position,
                phone = cleanPhone,
                contact = contact,
            )
            // A contract is sent only when a slot is given, and it always has paysOnEntry true.
            slot?.let {
                remoteApi.updateContract(
                    groupId = remoteId,
                    memberId = memberId,
                    payoutPosition = position,
                    slotFirstInCycle = slot,
                    paysOnEntry = true,
                    hasWithdrawn = false,
                )
            }
        }
        // Contact phone and email are trimmed, and blank values become null. usesWhatsapp is true
        // unless contact.whatsapp is exactly false, so a null contact yields true.
        val local = EvdaliaMemberEntity(
            id = memberId,
            evdaliaName = name,
            displayName = shownName,
            phone = cleanPhone,
            role = "MEMBER",
            joinOrder = order,
            null,
            true,
            payoutPosition = position,
            slotFirstInCycle = slot,
            paysOnEntry = slot != null,
            contactNumber = contact?.phone?.trim()?.takeIf { it.isNotBlank() },
            email = contact?.email?.trim()?.takeIf { it.isNotBlank() },
            usesWhatsapp = contact?.whatsapp != false,
        )
        database.reportDao().insertMember(local)
        // The schedule is rebuilt only when a slot is given, whether or not the group is synced.
        if (slot != null) buildSchedule(name)
        return EntityMappers.toEvdaliaMember(local)
    }

    /** Ajoute un participant par son seul nom ; le groupe doit être synchronisé. */
    suspend fun addMemberByName(name: String, displayName: String): Evdalia {
        val group = database.reportDao().findByName(name) ?: error("group_missing")
        // Unsynced groups fail with not_synced before any write.
        val remoteId = group.remoteId ?: error("not_synced")
        val memberId = UUID.randomUUID().toString()
        val order = database.reportDao().membersOf(name).size
        // The trimmed name is used with no blank fallback, unlike addMember. No phone or payout
        // position is sent.
        remoteApi.upsertMember(
            groupId = remoteId, id = memberId, displayName = displayName.trim(),
            role = "MEMBER", joinOrder = order, hasWithdrawn = false, payoutPosition = null, phone = null,
        )
        val local = EvdaliaMemberEntity(
            id = memberId, evdaliaName = name, displayName = displayName.trim(), phone = null,
            role = "MEMBER", joinOrder = order, null, true,
        )
        database.reportDao().insertMember(local)
        // The schedule is always rebuilt after the insert.
        buildSchedule(name)
        return EntityMappers.toEvdaliaMember(local)
    }

    /**
     * Sets a member's mwCode. The code is normalized with trim and uppercase(Locale.ROOT), so the
     * result does not depend on the device locale.
     */
    suspend fun renameMember(groupId: String, memberId: String, mwCode: String) {
        val group = database.reportDao().getGroup(groupId) ?: error("group_missing")
        val member = database.reportDao().getMember(memberId) ?: error("member_missing")
        val normalized = mwCode.trim().uppercase(Locale.ROOT)
        // For synced groups the code is sent to the server before the local update.
        group.remoteId?.let { remoteApi.graftMw(it, memberId, normalized) }
        database.reportDao().updateMember(member.copy(mwCode = normalized))
        // The commitment is resynced for the same group id once the member row is stored.
        syncRecurringCommitment(groupId)
    }

    /**
     * Charge l'historique du groupe (audit serveur).
     */
    suspend fun fetchGroupMembers(groupId: String): List<HistoryEntry> {
        val group = database.reportDao().getGroup(groupId) ?: return emptyList()
        // Unsynced groups have no server history and yield an empty list.
        val remoteGroupId = group.remoteId ?: return emptyList()
        val events = remoteApi.getHistory(remoteGroupId)
        val entries = mutableListOf<HistoryEntry>()
        // Skips array slots that are not objects and events the parser rejects. Entries keep the
        // server order.
        for (i in 0 until events.length()) {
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
                // Unknown or missing type strings map to InboxKind.OTHER.
                val type = InboxKind.entries.firstOrNull { it.name == typeStr } ?: InboxKind.OTHER
                // A missing status counts as pending, and a missing createdAt becomes 0.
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
                            // The value is null when the key is absent or JSON null, so a real 0
                            // stays distinct from a missing value.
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
                            // Three states: true, false, or null when the server gave no decision.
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
        // A missing group also raises not_synced, not group_missing.
        val group = database.reportDao().getGroup(groupId) ?: error("not_synced")
        val remoteGroupId = group.remoteId ?: error("not_synced")
        // The code is only trimmed here, unlike renameMember and joinGroup, which also uppercase
        // it.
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
        // A blank display name falls back to mwCode exactly as passed, untrimmed.
        val normalizedDisplayName = displayName.trim().let {
            if (it.isBlank()) mwCode else it
        }
        // Durations below 1 become 1.
        val normalizedDuration = if (durationMonths < 1) 1 else durationMonths
        // The code is trimmed and uppercased, and a blank result becomes null.
        val normalizedMwCode = mwCode.trim().uppercase(Locale.ROOT).takeIf { it.isNotBlank() }
        val result = remoteApi.joinGroup(
            durationMonths = normalizedDuration,
            inviteCode = normalizedInvite,
            displayName = normalizedDisplayName,
            mwCode = normalizedMwCode
        )
        // A pending join stores nothing locally and returns null, as does a result without a
        // group.
        if (result.pending) {
            return null
        }
        val remote = result.group ?: return null
        val memberId = result.memberId.orEmpty()
        val now = System.currentTimeMillis()
        val localId = UUID.randomUUID().toString()
        // The group row is built from server values with role MEMBER and a fresh local id.
        // Negative periods become 0 and a null fee becomes 0.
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
        database.reportDao().insertGroup(groupEntity)
        groupRepository.fetchMembers(remote.groupId, force = false).also { remoteMembers ->
            val localMembers = remoteMembers.map { it.toMemberEntity(localId) }
            // Le membre de l'utilisateur reçoit le code MW saisi localement.
            val mergedMembers = localMembers.map { member ->
                if (member.id == memberId) {
                    // The user's own row gets the locally typed code in place of the server's
                    // value, and that value is null when no code was given.
                    member.copy(mwCode = normalizedMwCode?.takeIf { it.isNotBlank() })
                } else {
                    member
                }
            }
            // Members are stored before the schedule and the commitment are built for the new
            // local id.
            database.reportDao().replaceMembers(mergedMembers)
        }
        buildSchedule(localId)
        syncRecurringCommitment(localId)
        return groupEntity.toEvdaliaGroup()
    }

    suspend fun lookupUser(query: String): UserLookup {
        val trimmed = query.trim()
        // The response is cast to JSONObject, so any other response type throws
        // ClassCastException.
        val response = remoteApi.call("lookup_user") { it.put("query", trimmed) } as JSONObject
        val found = response.optBoolean("found", false)
        // A missing or blank name becomes null. found and self default to false.
        val displayName = response.optString("displayName").ifBlank { null }
        val self = response.optBoolean("self", false)
        return UserLookup(found, displayName, self)
    }

    suspend fun markInboxItem(id: String, dismissed: Boolean) {
        // When not dismissed, status is null. org.json's put with a null value removes the key, so
        // no status field is sent.
        val status = if (dismissed) "DISMISSED" else null
        remoteApi.call("inbox_mark") {
            it.put("id", id)
            it.put("status", status)
        }
    }

    /**
     * Each emission from the DAO flow is mapped row by row to domain contributions.
     */
    fun observeContributions(groupId: String): Flow<List<EvdaliaContribution>> =
        database.reportDao().observeContributionsByGroup(groupId)
            .map { list -> list.map { it.toEvdaliaContribution() } }

    /**
     * A null row maps to a null group.
     */
    fun observeGroup(id: String): Flow<EvdaliaGroup?> =
        database.reportDao().observeGroup(id)
            .map { it?.toEvdaliaGroup() }

    fun observeGroups(): Flow<List<EvdaliaGroup>> =
        database.reportDao().observeGroups()
            .map { list -> list.map { it.toEvdaliaGroup() } }

    fun observeMembers(groupId: String): Flow<List<EvdaliaMember>> =
        database.reportDao().observeMembers(groupId)
            .map { list -> list.map { it.toEvdaliaMember() } }

    /**
     * Creates a local-only group with no server call. It inserts the group row, one manager member
     * row and a recurring budget commitment.
     */
    suspend fun createEvdalia(
        name: String,
        contributionMinor: Long,
        currencyCode: String,
        dueDay: Int,
        frequency: Frequency,
        startEpochMs: Long,
        periods: Int,
        managementFeeMinor: Long,
        goalLabel: String?,
        mode: GroupMode,
        tiersMinor: List<Long>,
        feePolicy: FeePolicy,
        myParts: Int,
        amountRange: Boolean
    ): EvdaliaGroup {
        val now = System.currentTimeMillis()
        val groupId = UUID.randomUUID().toString()
        // For example, "LOC-3F9A1C": the first six hex characters of a random UUID, uppercased.
        val inviteCode = "LOC-" + UUID.randomUUID().toString().replace("-", "").take(6).uppercase()
        // The due day is clamped to 1..28 and used only as the commitment's dayOfMonth. For
        // example, 31 becomes 28.
        val cycle = dueDay.coerceIn(1, 28)
        // cycleMonths is fixed at 12 and periods are clamped to 1..520. amountRange is kept only
        // for MULTI groups.
        val group = EvdaliaGroupEntity(
            id = groupId,
            name = name.trim().ifBlank { "Evdalia local" },
            inviteCode = inviteCode,
            managerMwCode = "",
            frequency = frequency.name,
            cycleMonths = 12,
            contributionMinor = contributionMinor,
            currencyCode = currencyCode,
            startEpochMs = startEpochMs,
            userRole = "MANAGER",
            remoteGroupId = null,
            syncStatus = "LOCAL",
            joinedAt = now,
            updatedAt = now,
            periods = periods.coerceIn(1, 520),
            managementFeeMinor = managementFeeMinor.coerceAtLeast(0L),
            goalLabel = goalLabel?.trim()?.takeIf { it.isNotBlank() },
            mode = mode.name,
            tiersMinor = tiersMinor.joinToString(","),
            feePolicy = feePolicy.name,
            myParts = myParts.coerceAtLeast(1),
            amountRange = amountRange && mode == GroupMode.MULTI
        )
        val reportDao = database.reportDao()
        reportDao.insertGroup(group)
        // The single manager row "Moi" takes the group's clamped parts, so it matches
        // group.myParts.
        reportDao.insertMembers(listOf(EvdaliaMemberEntity(
            id = UUID.randomUUID().toString(),
            groupId = groupId,
            displayName = "Moi",
            mwCode = null,
            role = "MANAGER",
            joinOrder = 0,
            turnPosition = null,
            isActive = true,
            parts = group.myParts
        )))
        // Register the group's contribution as a recurring budget commitment.
        val budgetDao = database.settingsDao()
        // The amount comes from computeTotalContribution on the stored group row. The commitment
        // is linked by evdaliaGroupEntityId to the new group id.
        budgetDao.upsertWithId(RecurringCommitmentEntity(
            name = "Evdalia · ${group.name}",
            type = "TONTINE",
            amountMinor = computeTotalContribution(group),
            currencyCode = currencyCode,
            frequency = frequency.name,
            evdaliaGroupEntityId = groupId,
            dayOfMonth = cycle,
            createdAt = now,
            updatedAt = now
        ))
        return group.toEvdaliaGroup()
    }

    /**
     * Opens a group on the remote service, mirrors it locally as SYNCED,
     * and registers the recurring commitment.
     */
    @Throws(EvdaliaFunctionsApi.ApiException::class, JSONException::class)
    suspend fun createRemoteEvdalia(input: OpenEvdaliaInput): EvdaliaGroup {
        // The server group is created first. If this throws, nothing is written locally.
        val remote = remoteApi.createGroup(
            name = input.name.trim(),
            managerDisplayName = input.managerDisplayName.trim().ifBlank { "Gestionnaire" },
            frequency = input.frequency.name,
            cycleMonths = input.cycleMonths.coerceIn(1, 12),
            contributionMinor = input.contributionMinor,
            currencyCode = input.currencyCode,
            startEpochMs = input.startEpochMs,
            mode = input.mode.name,
            tiersMinor = input.tiersMinor,
            periods = input.periods.coerceAtLeast(0),
            managementFeeMinor = input.managementFeeMinor.coerceAtLeast(0L),
            feePolicy = input.feePolicy.name,
            myParts = input.myParts.coerceAtLeast(1),
            amountRange = input.amountRange
        )
        val now = System.currentTimeMillis()
        val groupId = UUID.randomUUID().toString()
        // Most fields come from the server response. Periods, fee, goal label, mode, fee policy
        // and parts come from the normalized input, and tiers fall back to the input when the
        // server returns none.
        val group = EvdaliaGroupEntity(
            id = groupId,
            name = remote.groupName,
            inviteCode = remote.inviteCode,
            managerMwCode = input.managerMwCode.trim().uppercase(),
            frequency = remote.frequency,
            cycleMonths = remote.cycleMonths,
            contributionMinor = remote.contributionMinor,
            currencyCode = remote.currencyCode,
            startEpochMs = remote.startEpochMs,
            userRole = "MANAGER",
            remoteGroupId = remote.groupId,
            syncStatus = "SYNCED",
            joinedAt = now,
            updatedAt = now,
            periods = input.periods.coerceAtLeast(0),
            managementFeeMinor = input.managementFeeMinor.coerceAtLeast(0L),
            goalLabel = input.goalLabel?.trim()?.takeIf { it.isNotBlank() },
            mode = input.mode.name,
            tiersMinor = remote.tiersMinor.ifEmpty { input.tiersMinor }.joinToString(","),
            feePolicy = input.feePolicy.name,
            myParts = input.myParts.coerceAtLeast(1),
            amountRange = remote.amountRange
        )
        // The group row is inserted before the roster, which is fetched from the server with the
        // flag set to true.
        val reportDao = database.reportDao()
        reportDao.insertGroup(group)
        // Mirror the server roster.
        reportDao.insertMembers(groupRepository.fetchMembers(remote.groupId, true).map { it.toMemberEntity(groupId) })
        // Seed the opening cycle locally.
        val duration = when (input.frequency) {
            // Weekly counts 4 weeks per month, so cycleMonths 3 gives 84 days, or 7_257_600_000
            // ms. Bi-weekly counts two 14-day periods, and other frequencies count 30 days per
            // month. input.cycleMonths is used as given here, not clamped to 1..12.
            Frequency.WEEKLY -> input.cycleMonths * 604_800_000L * 4
            Frequency.BI_WEEKLY -> input.cycleMonths * 1_209_600_000L * 2
            else -> input.cycleMonths * 2_592_000_000L
        }
        // Cycle 0 runs from the input start date for the computed duration.
        reportDao.insertCycle(
            EvdaliaCycleEntity(
                id = UUID.randomUUID().toString(),
                groupId = groupId,
                cycleNumber = 0,
                startEpochMs = input.startEpochMs,
                endEpochMs = input.startEpochMs + duration
            )
        )
        // The schedule and commitment are built from the stored rows, and the returned group is
        // mapped from the entity built above.
        buildSchedule(groupId)
        syncRecurringCommitment(groupId)
        return group.toEvdaliaGroup()
    }
}
