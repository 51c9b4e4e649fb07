package app.evdalia

import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.firestore.FirebaseFirestore
import kotlinx.coroutines.tasks.await

/**
 * Fetches `moneywise_tantinets/{groupId}/members`.
 *
 * A manager reads the whole subcollection; otherwise only the member docs whose `uid` is the
 * caller's own are queried.
 *
 * Parsing is tolerant: a doc without a `displayName` is skipped rather than failing the whole
 * list. The result is ordered by `payoutOrder` ascending.
 */
class MemberRepository {

    suspend fun fetchMembers(groupId: String, isManager: Boolean): List<RemoteMember> {
        // Throws before any query, for managers too, when there is no session or the account is
        // anonymous.
        val uid = currentUid()
        val collection = FirebaseFirestore.getInstance()
            .collection("moneywise_tantinets")
            .document(groupId)
            .collection("members")
        // A non-manager only sees docs whose `uid` matches, so at most their own slots.
        val query = if (isManager) collection else collection.whereEqualTo("uid", uid)
        val snapshot = query.get().await()
        val all = snapshot.documents.mapNotNull { doc ->
            val data = doc.data ?: return@mapNotNull null
            parseMember(data, doc.id)
        }
        // The sort is stable: members sharing a `payoutOrder`, including the 0 default, keep
        // document order.
        return all.sortedBy { it.payoutOrder }
    }

    fun parseMember(data: Map<String, Any?>, memberId: String): RemoteMember? {
        val displayName = data["displayName"] as? String ?: return null
        return RemoteMember(
            id = memberId,
            displayName = displayName,
            mwCode = data["mwCode"] as? String,
            role = (data["role"] as? String) ?: "MEMBER",
            payoutOrder = (data["payoutOrder"] as? Number)?.toInt() ?: 0,
            active = (data["active"] as? Boolean) ?: true,
            parts = (data["parts"] as? Number)?.toInt()?.takeIf { it >= 1 } ?: 1,
            payoutPeriod = (data["payoutPeriod"] as? Number)?.toInt(),
            payoutLocked = (data["payoutLocked"] as? Boolean) ?: false,
            guaranteed = (data["guaranteed"] as? Boolean) ?: false,
            uid = data["uid"] as? String,
        )
    }

    companion object {
        /** Current signed-in uid, enforcing both a session and a non-anonymous account. */
        fun currentUid(): String {
            val user = FirebaseAuth.getInstance().currentUser
                ?: throw IllegalStateException("auth_required")
            if (user.isAnonymous) throw IllegalStateException("linked_account_required")
            return user.uid
        }
    }
}
