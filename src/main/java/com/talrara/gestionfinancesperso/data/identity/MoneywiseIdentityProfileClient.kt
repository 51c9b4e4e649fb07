/*
 * Keeps the signed-in, non-anonymous Firebase user's profile in one Firestore document keyed by
 * the auth uid. upsertOnSignUp normalizes names, email and member code, then merges them into that
 * document; fetch reads the document back into a UserProfile. Both need FirebaseAuth's current
 * user, so they must run after sign-in.
 */
package com.talrara.gestionfinancesperso.data.identity

import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.firestore.FirebaseFirestore
import com.google.firebase.firestore.SetOptions
import app.flow.UserProfile
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.tasks.await

/**
 * `moneywise_identity_profiles` — pont profil + code membre + profil des comptes email (Firebase Auth).
 */
@Singleton
class MoneywiseIdentityProfileClient @Inject constructor() {

    companion object {
        const val COLLECTION = "moneywise_identity_profiles"
    }

    /**
     * Getters look up the Firebase instances on each access instead of caching them.
     */
    private val db get() = FirebaseFirestore.getInstance()
    private val auth get() = FirebaseAuth.getInstance()

    suspend fun upsertOnSignUp(
        email: String,
        firstName: String,
        lastName: String,
        phoneE164: String?,
        phoneCountryIso2: String?,
        userCode: String?,
    ) {
        val user = auth.currentUser ?: error("auth required")
        require(!user.isAnonymous) { "anonymous forbidden" }
        val uid = user.uid
        val now = System.currentTimeMillis()
        val payload = mutableMapOf<String, Any>(
            "uid" to uid,
            "email" to email.trim().lowercase(),
            "firstName" to firstName.trim(),
            "lastName" to lastName.trim(),
            "displayName" to listOf(firstName, lastName).map { it.trim() }
                .filter { it.isNotEmpty() }
                .joinToString(" "),
            "userCode" to (userCode?.trim()?.uppercase() ?: ""),
            "updatedAtEpochMs" to now,
        )
        // Phone fields are written only when a non-blank phone is given; otherwise the merge
        // leaves any stored phone as it was.
        if (!phoneE164.isNullOrBlank()) {
            payload["phoneE164"] = phoneE164
            payload["phoneCountryIso2"] = phoneCountryIso2?.uppercase() ?: ""
        }
        val ref = db.collection(COLLECTION).document(uid)
        // A failed read gives null, which is handled like a missing document, so createdAtEpochMs
        // is set.
        val snap = runCatching { ref.get().await() }.getOrNull()
        if (snap?.exists() != true) {
            payload["createdAtEpochMs"] = now
        }
        // The merge keeps stored fields that are not in the payload.
        ref.set(payload, SetOptions.merge()).await()
    }

    suspend fun fetch(): UserProfile? {
        val user = auth.currentUser ?: return null
        if (user.isAnonymous) return null
        // Read errors return null, the same as having no document.
        val snap = runCatching {
            db.collection(COLLECTION).document(user.uid).get().await()
        }.getOrNull()
        if (snap?.exists() != true) return null
        return UserProfile(
            firstName = snap.getString("firstName").orEmpty(),
            lastName = snap.getString("lastName").orEmpty(),
            phoneE164 = snap.getString("phoneE164").orEmpty(),
            email = snap.getString("email").orEmpty().ifBlank { user.email.orEmpty() },
        )
    }
}
