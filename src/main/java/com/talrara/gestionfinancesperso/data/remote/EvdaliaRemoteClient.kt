/*
 * Stores and reads savings groups in the Firestore collection COLLECTION, where each group
 * document holds settings and a payoutOrder list of member ids, with "members" and "periods"
 * subcollections. Every public operation first awaits ensureAuth and then awaits its Firestore
 * task. createGroup writes the group and then its manager member. upsertMember writes a member and
 * then rebuilds the group's payoutOrder through listMembers and updateGroupMeta. Reads go through
 * docToGroup and listMembers, which fill in defaults for missing or mistyped fields. Paid status
 * is kept per period document as a map from member id to boolean.
 */
package com.talrara.gestionfinancesperso.data.remote

import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.firestore.FirebaseFirestore
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow
import kotlinx.coroutines.tasks.await
import java.util.UUID
import javax.inject.Inject
import javax.inject.Singleton

@Singleton
class EvdaliaRemoteClient @Inject constructor() {

    /**
     * Both are getters, so each access calls getInstance again instead of holding an instance from
     * construction.
     */
    private val auth get() = FirebaseAuth.getInstance()
    private val db get() = FirebaseFirestore.getInstance()

    // ───────────── data classes ─────────────

    data class RemoteGroup(
        val id: String,
        val name: String,
        val inviteCode: String,
        val managerMwCode: String,
        val frequency: String,
        val cycleMonths: Int,
        val contributionMinor: Long,
        val currencyCode: String,
        val startEpochMs: Long,
        val payoutOrder: List<String>,   // memberIds ordonnés
        val updatedAtEpochMs: Long,
    )

    /**
     * payoutOrder here is this member's position; the group's payoutOrder list is rebuilt from
     * these positions by refreshPayoutOrder.
     */
    data class RemoteMember(
        val id: String,
        val displayName: String,
        val mwCode: String?,
        val role: String,
        val payoutOrder: Int,
        val active: Boolean,
    )

    companion object {
        const val COLLECTION = "moneywise_tantinets"
    }

    // ───────────── création ─────────────

    suspend fun createGroup(
        name: String,
        inviteCode: String,
        managerMwCode: String,
        frequency: String,
        cycleMonths: Int,
        contributionMinor: Long,
        currencyCode: String,
        startEpochMs: Long,
        managerDisplayName: String,
    ): RemoteGroup {
        // The group id and the manager's member id are separate random UUIDs, and the manager
        // starts as the only payoutOrder entry at position 0. The invite code is stored
        // uppercased, so findByInviteCode, which also uppercases, matches "ab12" against "AB12".
        ensureAuth()
        val id = UUID.randomUUID().toString()
        val now = System.currentTimeMillis()
        val managerMemberId = UUID.randomUUID().toString()
        db.collection(COLLECTION).document(id).set(
            mapOf(
                "name" to name,
                "inviteCode" to inviteCode.uppercase(),
                "managerMwCode" to managerMwCode,
                "frequency" to frequency,
                "cycleMonths" to cycleMonths,
                "contributionMinor" to contributionMinor,
                "currencyCode" to currencyCode,
                "startEpochMs" to startEpochMs,
                "payoutOrder" to listOf(managerMemberId),
                "updatedAtEpochMs" to now,
            )
        ).await()
        // The manager document is written only after the group write has completed, under the
        // members subcollection keyed by managerMemberId.
        db.collection(COLLECTION).document(id)
            .collection("members").document(managerMemberId)
            .set(
                mapOf(
                    "displayName" to managerDisplayName,
                    "mwCode" to managerMwCode,
                    "role" to "MANAGER",
                    "payoutOrder" to 0,
                    "joinedAt" to now,
                    "active" to true,
                )
            ).await()
        // The result is built from local values rather than read back, so updatedAtEpochMs is this
        // device's clock reading.
        return RemoteGroup(
            id, name, inviteCode.uppercase(), managerMwCode,
            frequency, cycleMonths, contributionMinor, currencyCode,
            startEpochMs, listOf(managerMemberId), now,
        )
    }

    // ───────────── lookup / sync ─────────────

    suspend fun findByInviteCode(inviteCode: String): RemoteGroup? {
        ensureAuth()
        // Because of limit(1), only the first document returned is used if several share a code.
        val snap = db.collection(COLLECTION)
            .whereEqualTo("inviteCode", inviteCode.uppercase())
            .limit(1)
            .get()
            .await()
        // Gives null both when nothing matches and when the matched document has no data.
        val doc = snap.documents.firstOrNull() ?: return null
        return docToGroup(doc.id, doc.data ?: return null)
    }

    suspend fun fetchGroup(remoteId: String): RemoteGroup? {
        ensureAuth()
        val snap = db.collection(COLLECTION).document(remoteId).get().await()
        // A missing document yields null rather than a group filled with defaults.
        if (!snap.exists()) return null
        return docToGroup(snap.id, snap.data ?: return null)
    }

    suspend fun listMembers(remoteId: String): List<RemoteMember> {
        ensureAuth()
        val snap = db.collection(COLLECTION).document(remoteId)
            .collection("members").get().await()
        // Members with no string displayName are dropped. Other fields fall back to role MEMBER,
        // position 0 and active true. sortedBy is stable, so members with equal positions keep the
        // query's order.
        return snap.documents.mapNotNull { d ->
            val data = d.data ?: return@mapNotNull null
            RemoteMember(
                id = d.id,
                displayName = data["displayName"] as? String ?: return@mapNotNull null,
                mwCode = data["mwCode"] as? String,
                role = data["role"] as? String ?: "MEMBER",
                payoutOrder = (data["payoutOrder"] as? Number)?.toInt() ?: 0,
                active = data["active"] as? Boolean ?: true,
            )
        }.sortedBy { it.payoutOrder }
    }

    // ───────────── member ops ─────────────

    suspend fun upsertMember(
        remoteId: String,
        memberId: String,
        displayName: String,
        mwCode: String?,
        role: String,
        payoutOrder: Int,
        active: Boolean = true,
    ) {
        ensureAuth()
        // Merge keeps existing fields not named here, but joinedAt is overwritten with the current
        // time on every call, updates included.
        db.collection(COLLECTION).document(remoteId)
            .collection("members").document(memberId)
            .set(
                mapOf(
                    "displayName" to displayName,
                    "mwCode" to mwCode,
                    "role" to role,
                    "payoutOrder" to payoutOrder,
                    "joinedAt" to System.currentTimeMillis(),
                    "active" to active,
                ),
                com.google.firebase.firestore.SetOptions.merge()
            ).await()
        // Rebuilds the group's payoutOrder after each member write, so the group list follows
        // member positions and active flags.
        refreshPayoutOrder(remoteId)
    }

    suspend fun graftMwCode(remoteId: String, memberId: String, mwCode: String) {
        ensureAuth()
        // The code is trimmed and uppercased, so " ab1 " is stored as "AB1". Only that field is
        // touched, and payoutOrder is not rebuilt.
        db.collection(COLLECTION).document(remoteId)
            .collection("members").document(memberId)
            .set(mapOf("mwCode" to mwCode.trim().uppercase()),
                com.google.firebase.firestore.SetOptions.merge()).await()
    }

    suspend fun setPaidFlag(remoteId: String, periodKey: String, memberId: String, paid: Boolean) {
        ensureAuth()
        val ref = db.collection(COLLECTION).document(remoteId)
            .collection("periods").document(periodKey)
        // The stored map is read and normalized: keys become strings and a value counts as paid
        // only when it is exactly true. For example, {"m1": true, "m2": "yes"} becomes {m1=true,
        // m2=false} before this member's flag is added and the whole map is written back.
        val current = ref.get().await()
        val flags = (current.get("paidFlags") as? Map<*, *>)
            ?.mapKeys { it.key.toString() }
            ?.mapValues { it.value == true }
            ?.toMutableMap() ?: mutableMapOf()
        flags[memberId] = paid
        ref.set(
            mapOf(
                "paidFlags" to flags,
                "updatedAtEpochMs" to System.currentTimeMillis(),
            ),
            com.google.firebase.firestore.SetOptions.merge()
        ).await()
    }

    /** The members that setPaidFlag marked paid for [periodKey], again at each change of the period document. */
    fun observePaidFlags(remoteId: String, periodKey: String): Flow<Set<String>> = callbackFlow {
        ensureAuth()
        val registration = db.collection(COLLECTION).document(remoteId)
            .collection("periods").document(periodKey)
            .addSnapshotListener { snap, _ ->
                val flags = snap?.get("paidFlags") as? Map<*, *>
                // A null snapshot leaves flags null, and orEmpty then makes the listener emit an
                // empty set.
                trySend(flags.orEmpty().filterValues { it == true }.keys.mapTo(HashSet()) { it.toString() })
            }
        // The snapshot listener is removed when the collector stops or cancels the flow.
        awaitClose { registration.remove() }
    }

    suspend fun updateGroupMeta(
        remoteId: String,
        contributionMinor: Long? = null,
        frequency: String? = null,
        startEpochMs: Long? = null,
        payoutOrder: List<String>? = null,
    ) {
        ensureAuth()
        // updatedAtEpochMs is always written, and null arguments leave their fields untouched, so
        // a call with no other arguments only bumps the timestamp.
        val patch = mutableMapOf<String, Any>("updatedAtEpochMs" to System.currentTimeMillis())
        contributionMinor?.let { patch["contributionMinor"] = it }
        frequency?.let { patch["frequency"] = it }
        startEpochMs?.let { patch["startEpochMs"] = it }
        payoutOrder?.let { patch["payoutOrder"] = it }
        db.collection(COLLECTION).document(remoteId)
            .set(patch, com.google.firebase.firestore.SetOptions.merge()).await()
    }

    private suspend fun refreshPayoutOrder(remoteId: String) {
        val members = listMembers(remoteId)
        // Inactive members are excluded before sorting. With A at position 1 and active, B at 0
        // and inactive, and C at 0 and active, the result is [C, A].
        val ordered = members.filter { it.active }.sortedBy { it.payoutOrder }.map { it.id }
        updateGroupMeta(remoteId, payoutOrder = ordered)
    }

    /**
     * Missing or mistyped fields get defaults: empty strings, frequency MONTHLY, cycleMonths 12,
     * currency "XAF" and zero for the numbers. Non-string entries in payoutOrder are skipped.
     */
    private fun docToGroup(id: String, data: Map<String, Any?>): RemoteGroup = RemoteGroup(
        id = id,
        name = data["name"] as? String ?: "",
        inviteCode = data["inviteCode"] as? String ?: "",
        managerMwCode = data["managerMwCode"] as? String ?: "",
        frequency = data["frequency"] as? String ?: "MONTHLY",
        cycleMonths = (data["cycleMonths"] as? Number)?.toInt() ?: 12,
        contributionMinor = (data["contributionMinor"] as? Number)?.toLong() ?: 0L,
        currencyCode = data["currencyCode"] as? String ?: "XAF",
        startEpochMs = (data["startEpochMs"] as? Number)?.toLong() ?: 0L,
        payoutOrder = (data["payoutOrder"] as? List<*>)?.mapNotNull { it as? String } ?: emptyList(),
        updatedAtEpochMs = (data["updatedAtEpochMs"] as? Number)?.toLong() ?: 0L,
    )

    /**
     * Any existing signed-in user is kept. Otherwise an anonymous sign-in is awaited, and its
     * failure surfaces as an exception from await in the calling operation.
     */
    private suspend fun ensureAuth() {
        if (auth.currentUser != null) return
        auth.signInAnonymously().await()
    }
}
