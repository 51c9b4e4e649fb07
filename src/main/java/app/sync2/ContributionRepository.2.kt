package app.sync2

import app.finance.MemberContact
import app.evdalia.MemberRepository
import app.evdalia.EvdaliaGroupApi
import com.talrara.gestionfinancesperso.data.local.AppDatabase
import com.talrara.gestionfinancesperso.data.local.entity.EvdaliaGroupEntity
import com.talrara.gestionfinancesperso.data.remote.EvdaliaFunctionsApi
import kotlinx.coroutines.flow.first
import org.json.JSONException
import java.util.UUID

class ContributionRepository(
    val db: AppDatabase,
    val groupRepository: MemberRepository,
    val remoteApi: EvdaliaGroupApi
) {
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
        val remote = remoteApi.listMine()
        val localRemoteIds =
            db.groupDao().observeAll().first()
                .mapNotNull { g -> g.remoteId }
                .toSet()
        // Null or blank input gives null, so no member receives a device code. For example, " ab12
        // " becomes "AB12".
        val personalCode = myMemberId?.trim()?.uppercase()?.ifBlank { null }
        var imported = 0
        // The set of local remote IDs is read once before the loop, so a group already stored
        // locally is never imported a second time.
        remote.filter { r -> r.group.groupId !in localRemoteIds }.forEach { item ->
            val g = item.group
            val now = System.currentTimeMillis()
            val localId = UUID.randomUUID().toString()
            // Any role other than exactly "MANAGER" is stored as "MEMBER".
            val role = if (item.myRole == "MANAGER") "MANAGER" else "MEMBER"
            // The group is inserted with an empty device code. Negative periods are clamped to 0,
            // and a null fee is stored as 0. Tiers are joined with commas, so [500, 1000] becomes
            // "500,1000".
            db.groupDao().insertGroup(EvdaliaGroupEntity(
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
            val members = groupRepository.fetchMembers(g.groupId, isAdmin)
                .map { rm ->
                    val e = toMemberEntity(rm, localId)
                    // Only the member whose id matches item.memberId gets the personal code. Every
                    // other member keeps the code from toMemberEntity.
                    if (e.id == item.memberId && personalCode != null) {
                        e.copy(deviceInviteCode = personalCode)
                    } else {
                        e
                    }
                }
            db.groupDao().upsertMembers(members)
            // The schedule and the recurring commitment are built only after both the group and
            // its members are stored.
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
        val group = db.groupDao().findByLocalId(localGroupId)
        // A missing group also raises "not_synced".
        val remoteId = group?.remoteId ?: error("not_synced")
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
        val group = db.groupDao().findByLocalId(localGroupId) ?: error("group_missing")
        val remoteId = group.remoteId ?: error("not_synced")
        val newCode = remoteApi.rotateInvite(remoteId)
        // The local copy is written only after the server rotation returns. If the rotation
        // throws, the local code stays unchanged.
        db.groupDao().updateGroup(group.copy(inviteCode = newCode))
        return newCode
    }

    /**
     * Enregistre les coordonnees de paiement du groupe : les envoie au serveur via
     * [EvdaliaGroupApi.setContact] si le groupe y est lie, puis les ecrit localement.
     * Un echec de l'envoi serveur interrompt l'appel avant l'ecriture locale.
     * Sans effet si le groupe est introuvable.
     */
    suspend fun saveGroupSettings(groupId: String, managerEmail: String, contact: MemberContact) {
        val group = db.groupDao().findByLocalId(groupId) ?: return
        // Canonicalisation : trim + valeur nulle si vide.
        val contact = MemberContact(
            phone = contact.phone?.trim()?.ifBlank { null },
            email = contact.email?.trim()?.ifBlank { null },
            whatsapp = contact.whatsapp
        )
        if (group.remoteId != null) {
            remoteApi.setContact(group.remoteId, managerEmail, contact)
        }
        db.groupDao().updateGroupContact(contact.phone, contact.email, managerEmail, contact.whatsapp)
    }

    /**
     * Envoie au serveur les coordonnees du groupe (telephone et e-mail trimes) sans
     * les ecrire localement. Sans effet si le groupe est introuvable ou n'a pas de `remoteId`.
     */
    suspend fun pushContact(groupId: String, contact: MemberContact) {
        val group = db.groupDao().findByLocalId(groupId) ?: return
        val remoteId = group.remoteId ?: return
        // Blank values are not turned into null here: "  " is sent as "". This differs from
        // saveGroupSettings.
        val trimmed = MemberContact(
            phone = contact.phone?.trim(),
            email = contact.email?.trim(),
            whatsapp = contact.whatsapp
        )
        // The manager email is sent as null.
        remoteApi.setContact(remoteId, null, trimmed)
    }

}
