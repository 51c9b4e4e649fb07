/*
 * Keeps shared households and their money envelopes in Firestore. Every public method first calls
 * requireLinkedUser, which rejects a missing or anonymous user. Each household is one document
 * under COLLECTION, with subcollections for envelopes and movements. Crediting and debiting change
 * the balance inside a transaction and then write a movement record as a separate step. Each
 * method returns a plain snapshot of what it wrote or read.
 */
package com.talrara.gestionfinancesperso.data.remote

import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.auth.FirebaseUser
import com.google.firebase.firestore.FieldValue
import com.google.firebase.firestore.FirebaseFirestore
import com.google.firebase.firestore.SetOptions
import java.util.Locale
import java.util.UUID
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.tasks.await

@Singleton
class HouseholdRemoteClient @Inject constructor() {

    /**
     * Looked up on every access instead of being stored in a field.
     */
    private val auth: FirebaseAuth
        get() = FirebaseAuth.getInstance()

    private val db: FirebaseFirestore
        get() = FirebaseFirestore.getInstance()

    suspend fun createHousehold(name: String): RemoteHousehold {
        val user = requireLinkedUser()
        val householdId = UUID.randomUUID().toString()
        // Keeps "HH-" plus the first six hex characters of a random UUID, uppercased, for example
        // "HH-3F9A1C".
        val inviteCode = "HH-" + UUID.randomUUID().toString().replace("-", "").take(6).uppercase(Locale.ROOT)
        val ref = db.collection(COLLECTION).document(householdId)
        // A plain set with no merge, so it writes the whole new household document.
        ref.set(
            mapOf(
                "name" to name.trim().ifBlank { "Foyer" },
                "inviteCode" to inviteCode,
                "ownerUid" to user.uid,
                "memberUids" to listOf(user.uid),
                "updatedAtEpochMs" to System.currentTimeMillis()
            )
        ).await()
        return RemoteHousehold(
            id = householdId,
            name = name.trim().ifBlank { "Foyer" },
            inviteCode = inviteCode,
            ownerUid = user.uid,
            memberUids = listOf(user.uid)
        )
    }

    suspend fun joinHousehold(inviteCode: String): RemoteHousehold {
        val user = requireLinkedUser()
        // Trimming and uppercasing match the format that createHousehold stores, so " hh-3f9a1c "
        // finds "HH-3F9A1C".
        val normalizedCode = inviteCode.trim().uppercase(Locale.ROOT)
        val matches = db.collection(COLLECTION)
            .whereEqualTo("inviteCode", normalizedCode)
            .limit(1)
            .get()
            .await()

        // Throws "invite_not_found" when no household has this code.
        val document = matches.documents.firstOrNull()
            ?: throw IllegalStateException("invite_not_found")

        // A missing field gives an empty list, and any entry that is not a String is dropped.
        val currentMembers = (document.get("memberUids") as? List<*>)?.filterIsInstance<String>().orEmpty()
        val updatedMembers = currentMembers.toMutableList()
        // Skipping a uid that is already present means rejoining returns the same list without a
        // duplicate.
        if (updatedMembers.none { it == user.uid }) {
            updatedMembers.add(user.uid)
        }

        // Merge keeps name, inviteCode and ownerUid as they are, adds this uid to the member list
        // and replaces the timestamp.
        document.reference.set(
            mapOf(
                "memberUids" to FieldValue.arrayUnion(user.uid),
                "updatedAtEpochMs" to System.currentTimeMillis()
            ),
            SetOptions.merge()
        ).await()

        // The name, code and owner come from the snapshot read before the write, and the member
        // list is the one built locally above.
        return RemoteHousehold(
            id = document.id,
            name = document.getString("name").orEmpty(),
            inviteCode = document.getString("inviteCode").orEmpty(),
            ownerUid = document.getString("ownerUid").orEmpty(),
            memberUids = updatedMembers
        )
    }

    suspend fun creditEnvelope(
        householdId: String,
        envelopeId: String,
        title: String,
        amountMinor: Long,
        currencyCode: String,
        note: String?
    ): RemoteEnvelope {
        val user = requireLinkedUser()
        // A blank id creates a new envelope
        val resolvedEnvelopeId = envelopeId.ifBlank { UUID.randomUUID().toString() }
        val envelopeRef = db.collection(COLLECTION)
            .document(householdId)
            .collection("envelopes")
            .document(resolvedEnvelopeId)

        // Reads the current balance inside the transaction, counting a missing document or field
        // as 0, and adds the amount: 1500 plus 500 stores 2000. Firestore reruns the block if the
        // envelope changes before commit. Merge leaves any other envelope fields as they are.
        val nextBalance = db.runTransaction { transaction ->
            val current = transaction.get(envelopeRef)
            val currentBalance = current.getLong("balanceMinor") ?: 0L
            val next = currentBalance + amountMinor

            transaction.set(
                envelopeRef,
                mapOf(
                    "title" to title,
                    "balanceMinor" to next,
                    "currencyCode" to currencyCode,
                    "updatedAtEpochMs" to System.currentTimeMillis()
                ),
                SetOptions.merge()
            )
            next
        }.await()

        // Runs only after the transaction has committed. If this write fails, the exception
        // propagates, but the new balance is already saved.
        db.collection(COLLECTION)
            .document(householdId)
            .collection("movements")
            .document(UUID.randomUUID().toString())
            .set(
                mapOf(
                    "envelopeId" to envelopeRef.id,
                    "amountMinor" to amountMinor,
                    "kind" to "CREDIT",
                    "note" to note.orEmpty(),
                    "actorUid" to user.uid,
                    "createdAtEpochMs" to System.currentTimeMillis()
                )
            ).await()

        // The title and currency are echoed from the arguments, not read back from the document.
        return RemoteEnvelope(
            id = envelopeRef.id,
            title = title,
            balanceMinor = nextBalance,
            currencyCode = currencyCode
        )
    }

    suspend fun debitEnvelope(
        householdId: String,
        envelopeId: String,
        amountMinor: Long,
        note: String?
    ): RemoteEnvelope {
        val user = requireLinkedUser()
        val envelopeRef = db.collection(COLLECTION)
            .document(householdId)
            .collection("envelopes")
            .document(envelopeId)

        val (current, nextBalance) = db.runTransaction { transaction ->
            val snapshot = transaction.get(envelopeRef)
            // Unlike crediting, debiting never creates an envelope. It throws "envelope_missing"
            // instead.
            if (!snapshot.exists()) {
                throw IllegalStateException("envelope_missing")
            }
            val currentBalance = snapshot.getLong("balanceMinor") ?: 0L
            // No lower bound is applied: a balance of 300 debited by 500 stores -200.
            val next = currentBalance - amountMinor

            transaction.set(
                envelopeRef,
                mapOf(
                    "balanceMinor" to next,
                    "updatedAtEpochMs" to System.currentTimeMillis()
                ),
                SetOptions.merge()
            )
            // Returns the snapshot with the balance, so the title and currency can be reported
            // without a second read.
            snapshot to next
        }.await()

        db.collection(COLLECTION)
            .document(householdId)
            .collection("movements")
            .document(UUID.randomUUID().toString())
            .set(
                mapOf(
                    "envelopeId" to envelopeId,
                    "amountMinor" to -amountMinor,
                    "kind" to "DEBIT",
                    "note" to note.orEmpty(),
                    "actorUid" to user.uid,
                    "createdAtEpochMs" to System.currentTimeMillis()
                )
            ).await()

        return RemoteEnvelope(
            id = envelopeId,
            title = current.getString("title").orEmpty(),
            balanceMinor = nextBalance,
            currencyCode = current.getString("currencyCode") ?: "XAF"
        )
    }

    /**
     * Fails with "auth_required" when nobody is signed in, and with "linked_account_required" when
     * the signed-in user is anonymous.
     */
    private fun requireLinkedUser(): FirebaseUser {
        val user = auth.currentUser ?: throw IllegalStateException("auth_required")
        if (user.isAnonymous) {
            throw IllegalStateException("linked_account_required")
        }
        return user
    }

    data class RemoteHousehold(
        val id: String,
        val inviteCode: String,
        val ownerUid: String,
        val memberUids: List<String>,
        val name: String
    )

    data class RemoteEnvelope(
        val id: String,
        val title: String,
        val balanceMinor: Long,
        val currencyCode: String
    )

    companion object {
        /**
         * Top-level collection name. The envelopes and movements subcollections live under each
         * household document in it.
         */
        const val COLLECTION = "moneywise_households"
    }
}
