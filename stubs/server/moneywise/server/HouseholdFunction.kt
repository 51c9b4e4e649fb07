// Part of the local stand-in for the app's HTTP API (see LocalApiServer): moneywise_household,
// shared households and their envelopes, kept in the Firestore stand-in under moneywise_households
// in the layout that the app's HouseholdRemoteClient writes.
package moneywise.server

import com.google.firebase.firestore.DocumentSnapshot
import com.google.firebase.firestore.FirebaseFirestore
import com.google.firebase.firestore.SetOptions
import java.util.UUID
import org.json.JSONArray
import org.json.JSONObject

class HouseholdFunction {
    private val households get() = FirebaseFirestore.getInstance().collection("moneywise_households")

    fun handle(body: JSONObject, caller: Caller): JSONObject = when (body.optString("action")) {
        "create" -> {
            val ref = households.document(UUID.randomUUID().toString())
            ref.set(
                mapOf(
                    "name" to body.optString("name").trim().ifBlank { "Foyer" },
                    "inviteCode" to newCode("HH-", 6),
                    "ownerUid" to caller.uid,
                    "memberUids" to listOf(caller.uid),
                    "updatedAtEpochMs" to System.currentTimeMillis(),
                ),
            )
            toJson(ref.get().result)
        }
        "join" -> {
            val code = body.optString("inviteCode").trim().uppercase()
            val doc = households.whereEqualTo("inviteCode", code).limit(1).get().result.documents.firstOrNull()
                ?: throw ApiError(404, "invite_not_found")
            val members = (doc.get("memberUids") as List<*>).map { it.toString() }
            doc.reference.set(
                mapOf("memberUids" to (members + caller.uid).distinct(), "updatedAtEpochMs" to System.currentTimeMillis()),
                SetOptions.merge(),
            )
            toJson(doc.reference.get().result)
        }
        "list_mine" -> JSONObject().put(
            "households",
            JSONArray(
                households.whereArrayContains("memberUids", caller.uid).get().result.documents.map { doc ->
                    toJson(doc).put(
                        "envelopes",
                        JSONArray(
                            doc.reference.collection("envelopes").get().result.documents.map { env ->
                                JSONObject()
                                    .put("id", env.id)
                                    .put("title", env.getString("title"))
                                    .put("balanceMinor", env.getLong("balanceMinor") ?: 0L)
                                    .put("currencyCode", env.getString("currencyCode") ?: "XAF")
                            },
                        ),
                    )
                },
            ),
        )
        "move" -> move(body, caller)
        else -> throw ApiError(400, "unknown_action")
    }

    /** Credits or debits an envelope and records the movement; a credit may create the envelope. */
    private fun move(body: JSONObject, caller: Caller): JSONObject {
        val household = households.document(body.getString("householdId"))
        val members = household.get().result.get("memberUids") as? List<*> ?: throw ApiError(404, "household_not_found")
        if (caller.uid !in members) throw ApiError(403, "not_a_member")
        val kind = body.optString("kind")
        val amount = body.getLong("amountMinor")
        if (amount <= 0L || kind !in setOf("CREDIT", "DEBIT")) throw ApiError(400, "invalid_movement")
        val envelope = household.collection("envelopes").document(body.optString("envelopeId").ifBlank { UUID.randomUUID().toString() })
        val current = envelope.get().result
        if (kind == "DEBIT" && !current.exists()) throw ApiError(404, "envelope_missing")
        val signed = if (kind == "CREDIT") amount else -amount
        val balance = (current.getLong("balanceMinor") ?: 0L) + signed
        envelope.set(
            mapOf(
                "title" to (current.getString("title") ?: body.optString("title")),
                "balanceMinor" to balance,
                "currencyCode" to (current.getString("currencyCode") ?: body.optString("currencyCode", "XAF")),
                "updatedAtEpochMs" to System.currentTimeMillis(),
            ),
            SetOptions.merge(),
        )
        household.collection("movements").document(UUID.randomUUID().toString()).set(
            mapOf(
                "envelopeId" to envelope.id,
                "amountMinor" to signed,
                "kind" to kind,
                "note" to body.optString("note"),
                "actorUid" to caller.uid,
                "createdAtEpochMs" to System.currentTimeMillis(),
            ),
        )
        val saved = envelope.get().result
        return JSONObject()
            .put("id", envelope.id)
            .put("title", saved.getString("title"))
            .put("balanceMinor", balance)
            .put("currencyCode", saved.getString("currencyCode"))
    }

    private fun toJson(doc: DocumentSnapshot): JSONObject = JSONObject()
        .put("id", doc.id)
        .put("name", doc.getString("name"))
        .put("inviteCode", doc.getString("inviteCode"))
        .put("ownerUid", doc.getString("ownerUid"))
        .put("memberUids", JSONArray(doc.get("memberUids") as List<*>))
}
