package app.sync2

import app.core.EntityMappers
import app.finance.MemberContact
import app.finance.EvdaliaPlan
import app.evdalia.MemberRepository
import app.evdalia.EvdaliaGroupApi
import com.talrara.gestionfinancesperso.data.local.AppDatabase
import com.talrara.gestionfinancesperso.data.local.entity.RecurringCommitmentEntity
import com.talrara.gestionfinancesperso.data.local.entity.EvdaliaGroupEntity
import com.talrara.gestionfinancesperso.data.local.entity.EvdaliaMemberEntity
import java.util.UUID

class ContributionRepository(
    private val database: AppDatabase,
    private val groupRepository: MemberRepository,
    private val remoteApi: EvdaliaGroupApi,
) {

    suspend fun syncRecurringCommitment(name: String, plan: EvdaliaPlan) {
        val group = database.reportDao().findByName(name) ?: return
        // A group with a remoteId is treated as synced. Synced groups keep their own start date
        // and frequency, and the plan changes only periods, fee and fee policy.
        val mine = group.remoteId != null
        val updated = group.copy(
            startEpochMs = if (mine) group.startEpochMs else plan.startEpochMs,
            frequency = if (mine) group.frequency else plan.frequency.name,
            periods = plan.periods.coerceIn(0, 520),
            managementFeeMinor = plan.managementFeeMinor.coerceAtLeast(0L),
            feePolicy = plan.goalLabel?.trim()?.takeIf { it.isNotBlank() },
            updatedAt = System.currentTimeMillis(),
        )
        database.reportDao().update(updated)
        if (mine) {
            if (group.myRole == "MANAGER") {
                // Only a MANAGER pushes the plan to the server; others still keep the local
                // update. Zero periods are sent as null.
                remoteApi.updatePlan(
                    id = group.remoteId!!,
                    periods = updated.periods.takeIf { it > 0 },
                    managementFeeMinor = updated.managementFeeMinor,
                    feePolicy = updated.feePolicy,
                )
            }
            buildSchedule(name)
            return
        }
        // The linked commitment is matched by sourceEvdaliaId against the group name.
        val linked = database.settingsDao().recurringCommitments()
            .firstOrNull { it.sourceEvdaliaId == name }
        if (linked != null) {
            // Day of month is clamped to 1..28, so a start on the 31st gives day 28.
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
        // Unsynced groups rebuild the schedule only in MULTI mode.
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
        val group = database.reportDao().findByName(name) ?: error("group_missing")
        // A blank phone becomes null, so the display name falls back to "Membre".
        val cleanPhone = phone?.trim()?.uppercase()?.takeIf { it.isNotBlank() }
        val shownName = displayName.trim().ifBlank { cleanPhone ?: "Membre" }
        val position = payoutPosition.coerceAtLeast(1)
        val memberId = UUID.randomUUID().toString()
        // joinOrder is the current member count, so the first member gets 0.
        val order = database.reportDao().membersOf(name).size
        // The server is written before the local insert; if a remote call throws, nothing is
        // stored locally.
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
        // usesWhatsapp is true unless the contact sets whatsapp to false.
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
        // The schedule is rebuilt only when a slot is given.
        if (slot != null) buildSchedule(name)
        return EntityMappers.toEvdaliaMember(local)
    }

    /** Ajoute un participant par son seul nom ; le groupe doit être synchronisé. */
    suspend fun addMemberByName(name: String, displayName: String): Evdalia {
        val group = database.reportDao().findByName(name) ?: error("group_missing")
        // Unsynced groups fail here, before any server or local write.
        val remoteId = group.remoteId ?: error("not_synced")
        val memberId = UUID.randomUUID().toString()
        val order = database.reportDao().membersOf(name).size
        remoteApi.upsertMember(
            groupId = remoteId, id = memberId, displayName = displayName.trim(),
            role = "MEMBER", joinOrder = order, hasWithdrawn = false, payoutPosition = null, phone = null,
        )
        val local = EvdaliaMemberEntity(
            id = memberId, evdaliaName = name, displayName = displayName.trim(), phone = null,
            role = "MEMBER", joinOrder = order, null, true,
        )
        database.reportDao().insertMember(local)
        buildSchedule(name)
        return EntityMappers.toEvdaliaMember(local)
    }
}
