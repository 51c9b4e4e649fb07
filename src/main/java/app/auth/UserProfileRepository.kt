/*
 * Reads and writes the signed-in user's profile document in the moneywise_identity_profiles
 * Firestore collection, keyed by the Firebase Auth uid. Fetching yields null when there is no
 * user, the user is anonymous, the read throws or the document is absent. Saving requires a
 * non-anonymous user, normalises the fields and merges them into the document.
 */
package app.auth

import app.flow.UserProfile
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.firestore.FirebaseFirestore
import com.google.firebase.firestore.SetOptions
import kotlinx.coroutines.tasks.await

class UserProfileRepository {

    suspend fun fetchUserProfile(): UserProfile? {
        val firebaseUser = FirebaseAuth.getInstance().currentUser ?: return null
        if (firebaseUser.isAnonymous) return null
        // Any exception from the read is turned into null, so callers cannot tell a failed read
        // from a missing profile.
        val snapshot = runCatching {
            FirebaseFirestore
                .getInstance()
                .collection("moneywise_identity_profiles")
                .document(firebaseUser.uid)
                .get()
                .await()
        }.getOrNull() ?: return null
        if (!snapshot.exists()) return null
        // Absent fields become empty strings; a blank stored email falls back to the auth
        // account's email.
        return UserProfile(
            firstName = snapshot.getString("firstName").orEmpty(),
            lastName = snapshot.getString("lastName").orEmpty(),
            phoneE164 = snapshot.getString("phoneE164").orEmpty(),
            email = snapshot.getString("email").orEmpty()
                .ifBlank { firebaseUser.email.orEmpty() },
        )
    }

    suspend fun saveUserProfile(
        email: String,
        firstName: String,
        lastName: String,
        phoneE164: String?,
        phoneCountryIso2: String?,
        userCode: String?,
    ) {
        val user = FirebaseAuth.getInstance().currentUser
            ?: throw IllegalStateException("auth required")
        require(!user.isAnonymous) { "anonymous forbidden" }

        val uid = user.uid
        val now = System.currentTimeMillis()
        val payload = mutableMapOf<String, Any>().apply {
            put("uid", uid)
            put("email", email.trim().lowercase())
            put("firstName", firstName.trim())
            put("lastName", lastName.trim())
            // Joins the trimmed, non-empty names with one space, so "Ann" and "  " give "Ann" and
            // two blanks give "".
            put(
                "displayName",
                listOf(firstName, lastName)
                    .map(String::trim)
                    .filter(String::isNotEmpty)
                    .joinToString(" "),
            )
            // A null code is stored as an empty string; otherwise it is trimmed and uppercased.
            put("userCode", userCode?.trim()?.uppercase().orEmpty())
            put("updatedAtEpochMs", now)
            // Phone fields are only written for a non-blank number, so with the merge below an
            // earlier stored phone stays when none is given.
            if (!phoneE164.isNullOrBlank()) {
                put("phoneE164", phoneE164)
                put("phoneCountryIso2", phoneCountryIso2.orEmpty().uppercase())
            }
        }

        val docRef = FirebaseFirestore
            .getInstance()
            .collection("moneywise_identity_profiles")
            .document(uid)

        // A failed read counts as "not existing", so in that case createdAtEpochMs is written
        // again.
        val existing = runCatching { docRef.get().await().exists() }
            .getOrDefault(false)
        // The creation time is only written for a profile that does not exist yet.
        if (!existing) {
            payload["createdAtEpochMs"] = now
        }
        // The merge leaves stored fields that are not in the payload untouched.
        docRef.set(payload, SetOptions.merge()).await()
    }
}
