// Part of the local stand-in for the app's HTTP API (see LocalApiServer): moneywise_evdalia, the
// shared tontine groups. Groups live in the Firestore stand-in under moneywise_tantinets, in the
// layout that the app's snapshot listeners read (the group document, its members, declarations,
// periods, the restricted contacts document), so every member's app sees each change. The manager
// changes the group; a member's request to change it waits in the manager's inbox for review.
package moneywise.server

import com.google.firebase.firestore.DocumentReference
import com.google.firebase.firestore.DocumentSnapshot
import com.google.firebase.firestore.FirebaseFirestore
import com.google.firebase.firestore.SetOptions
import java.util.UUID
import java.util.concurrent.ConcurrentHashMap
import org.json.JSONArray
import org.json.JSONObject

class EvdaliaFunction(private val accounts: AccountFunction) {
    /** Users allowed the administrator's tools; given by the tests or the start. */
    val admins: MutableSet<String> = ConcurrentHashMap.newKeySet()

    /** Group ids by administrator code, the only credential of an admin lookup; given likewise. */
    val adminCodes = ConcurrentHashMap<String, String>()

    private class Pending(val groupId: String, val action: String, val body: JSONObject, val requester: Caller, val item: JSONObject)

    private val inbox = ConcurrentHashMap<String, MutableList<JSONObject>>()
    private val pending = ConcurrentHashMap<String, Pending>()

    private val groups get() = FirebaseFirestore.getInstance().collection("moneywise_tantinets")

    @Synchronized
    fun handle(body: JSONObject, caller: Caller?): JSONObject {
        val action = body.optString("action")
        if (action == "preview") return preview(findByInvite(body.optString("inviteCode")))
        if (action == "admin_lookup") return adminLookup(body.optString("adminCode"))
        val user = caller.linked()
        return when (action) {
            "admin_check" -> JSONObject().put("admin", user.uid in admins)
            "create" -> create(body, user)
            "join" -> join(body, user)
            "list_mine" -> JSONObject().put(
                "groups",
                JSONArray(groups.whereArrayContains("memberUids", user.uid).get().result.documents.map { mine(it.reference, user) }),
            )
            "inbox_list" -> JSONObject().put("items", JSONArray(inbox[user.uid].orEmpty()))
            else -> groupAction(action, body, user)
        }
    }

    private fun groupAction(action: String, body: JSONObject, user: Caller): JSONObject {
        val ref = groups.document(body.getString("groupId"))
        val group = ref.get().result.takeIf { it.exists() } ?: throw ApiError(404, "group_not_found")
        val me = members(ref).firstOrNull { it.getString("uid") == user.uid && it.get("active") == true }
            ?: throw ApiError(403, "not_a_member")
        val manager = group.getString("managerUid") == user.uid
        return when {
            action == "history" -> JSONObject().put("entries", JSONArray(history(ref)))
            action == "declare_paid" -> declarePaid(ref, body, me, user)
            action == "get_receipt" -> receipt(ref, body, user, manager)
            manager || (action == "set_contact" && body.optString("memberId").ifBlank { me.id } == me.id) ->
                apply(ref, action, body, user)
            action in REQUESTS -> request(group, action, body, user, me)
            else -> throw ApiError(403, "manager_only")
        }
    }

    /** The changes that the manager makes, and that a member's approved request makes. */
    private fun apply(ref: DocumentReference, action: String, body: JSONObject, user: Caller): JSONObject {
        val ok = JSONObject().put("ok", true)
        when (action) {
            "upsert_member" -> {
                val member = ref.collection("members").document(body.getString("memberId"))
                val fields = mutableMapOf<String, Any?>(
                    "displayName" to body.getString("displayName"),
                    "role" to body.optString("role", "MEMBER"),
                    "payoutOrder" to body.optInt("payoutOrder"),
                    "active" to body.optBoolean("active", true),
                )
                if (body.has("parts")) fields["parts"] = body.getInt("parts").coerceAtLeast(1)
                if (body.has("mwCode")) fields["mwCode"] = body.getString("mwCode")
                if (!member.get().result.exists()) fields += mapOf("parts" to (fields["parts"] ?: 1), "joinedAt" to now())
                member.set(fields, SetOptions.merge())
                if (body.has("phone")) setContact(ref, member.id, body)
                refreshOrder(ref)
                record(ref, "MEMBER_UPSERT", user, body.getString("displayName"), fields)
            }
            "update_meta" -> {
                val patch = mutableMapOf<String, Any?>("updatedAtEpochMs" to now())
                if (body.has("periods")) patch["periods"] = body.getInt("periods")
                if (body.has("managementFeeMinor")) patch["managementFeeMinor"] = body.getLong("managementFeeMinor")
                if (body.has("feePolicy")) patch["feePolicy"] = body.getString("feePolicy")
                ref.set(patch, SetOptions.merge())
                body.optJSONArray("payoutOrder")?.let { order ->
                    for (i in 0 until order.length()) {
                        ref.collection("members").document(order.getString(i)).set(mapOf("payoutOrder" to i), SetOptions.merge())
                    }
                    refreshOrder(ref)
                }
                record(ref, "META_UPDATE", user, null, patch - "updatedAtEpochMs")
            }
            "set_paid" -> {
                val fields = mutableMapOf<String, Any?>(
                    "paidFlags" to mapOf(body.getString("memberId") to body.getBoolean("paid")),
                    "updatedAtEpochMs" to now(),
                )
                if (body.has("periodIndex")) fields["periodIndex"] = body.getInt("periodIndex")
                ref.collection("periods").document(body.getString("periodKey")).set(fields, SetOptions.merge())
            }
            "review_declaration" -> {
                val declaration = ref.collection("declarations").document(body.getString("declarationId"))
                val found = declaration.get().result.takeIf { it.exists() } ?: throw ApiError(404, "declaration_not_found")
                if (found.getString("status") != "PENDING") throw ApiError(409, "already_reviewed")
                val approve = body.getBoolean("approve")
                declaration.set(
                    mapOf("status" to if (approve) "APPROVED" else "REJECTED", "reason" to body.optString("reason").ifBlank { null }, "reviewedAtEpochMs" to now()),
                    SetOptions.merge(),
                )
                if (approve) {
                    ref.collection("periods").document(found.getString("periodKey").orEmpty()).set(
                        mapOf("paidFlags" to mapOf(found.getString("memberId") to true), "periodIndex" to found.get("periodIndex"), "updatedAtEpochMs" to now()),
                        SetOptions.merge(),
                    )
                }
                record(ref, "DECLARATION_REVIEW", user, nameOf(ref, found.getString("memberId")), mapOf("approved" to approve))
            }
            "rotate_invite" -> {
                val code = newInviteCode()
                ref.set(mapOf("inviteCode" to code, "updatedAtEpochMs" to now()), SetOptions.merge())
                record(ref, "INVITE_ROTATE", user, null, emptyMap())
                return JSONObject().put("inviteCode", code)
            }
            "set_contact" -> {
                val memberId = body.optString("memberId").ifBlank { null }
                    ?: members(ref).first { it.getString("uid") == user.uid }.id
                setContact(ref, memberId, body)
            }
            "swap_turns" -> {
                val a = ref.collection("members").document(body.getString("memberA"))
                val b = ref.collection("members").document(body.getString("memberB"))
                val orderA = a.get().result.get("payoutOrder") ?: throw ApiError(404, "member_not_found")
                val orderB = b.get().result.get("payoutOrder") ?: throw ApiError(404, "member_not_found")
                a.set(mapOf("payoutOrder" to orderB), SetOptions.merge())
                b.set(mapOf("payoutOrder" to orderA), SetOptions.merge())
                refreshOrder(ref)
                record(ref, "TURN_SWAP", user, null, mapOf("memberA" to a.id, "memberB" to b.id))
            }
            "update_contract" -> {
                val fields = mapOf(
                    "parts" to body.getInt("parts").coerceAtLeast(1),
                    "payoutPeriod" to if (body.isNull("payoutPeriod")) null else body.getInt("payoutPeriod"),
                    "payoutLocked" to body.getBoolean("payoutLocked"),
                    "guaranteed" to body.getBoolean("guaranteed"),
                )
                member(ref, body.getString("memberId")).set(fields, SetOptions.merge())
                record(ref, "CONTRACT_UPDATE", user, nameOf(ref, body.getString("memberId")), fields)
            }
            "graft_mw" -> member(ref, body.getString("memberId"))
                .set(mapOf("mwCode" to body.getString("mwCode").trim().uppercase()), SetOptions.merge())
            "invite_user" -> {
                val target = accounts.uidOf(body.optString("mwCode").trim().uppercase()) ?: throw ApiError(404, "user_not_found")
                val group = ref.get().result
                post(
                    target,
                    item("INVITE", group, "Invitation", "${group.getString("managerName")} vous invite à rejoindre ${group.getString("name")}")
                        .put("inviteCode", group.getString("inviteCode"))
                        .put("managerName", group.getString("managerName"))
                        .put("currencyCode", group.getString("currencyCode"))
                        .put("proposedAmountMinor", if (body.has("proposedAmountMinor")) body.getLong("proposedAmountMinor") else JSONObject.NULL),
                )
            }
            "review_join", "review_change" -> {
                val id = body.optString(if (action == "review_join") "requestId" else "changeId")
                val request = pending.remove(id)?.takeIf { it.groupId == ref.id } ?: throw ApiError(404, "request_not_found")
                val approve = body.getBoolean("approve")
                request.item.put("status", "DECIDED").put("approved", approve).put("read", true)
                if (approve) {
                    if (request.action == "join") addMember(ref, request.body, request.requester) else apply(ref, request.action, request.body, user)
                }
                if (request.action == "join") {
                    post(request.requester.uid, item("JOIN_DECISION", ref.get().result, "Adhésion", if (approve) "Acceptée" else "Refusée").put("status", "DECIDED").put("approved", approve))
                }
            }
            else -> throw ApiError(400, "unknown_action")
        }
        return ok
    }

    private fun create(body: JSONObject, user: Caller): JSONObject {
        if (body.optString("name").isBlank()) throw ApiError(400, "name_required")
        if (body.optLong("contributionMinor") <= 0L) throw ApiError(400, "invalid_amount")
        val ref = groups.document(UUID.randomUUID().toString())
        val managerId = UUID.randomUUID().toString()
        val mwCode = accounts.account(user.uid).userCode
        val tiers = body.optJSONArray("tiersMinor")
        ref.set(
            mapOf(
                "name" to body.getString("name").trim(),
                "inviteCode" to newInviteCode(),
                "managerMwCode" to mwCode,
                "managerUid" to user.uid,
                "managerMemberId" to managerId,
                "managerName" to body.optString("managerDisplayName"),
                "memberUids" to listOf(user.uid),
                "frequency" to body.optString("frequency", "MONTHLY"),
                "cycleMonths" to body.optInt("cycleMonths", 12),
                "contributionMinor" to body.getLong("contributionMinor"),
                "currencyCode" to body.optString("currencyCode", "XAF"),
                "startEpochMs" to body.optLong("startEpochMs"),
                "payoutOrder" to listOf(managerId),
                "updatedAtEpochMs" to now(),
                "mode" to body.optString("mode", "SIMPLE"),
                "tiersMinor" to List(tiers?.length() ?: 0) { tiers!!.getLong(it) },
                "periods" to body.optInt("periods"),
                "managementFeeMinor" to if (body.has("managementFeeMinor")) body.getLong("managementFeeMinor") else null,
                "feePolicy" to body.optString("feePolicy", "PER_CONTRACT"),
                "amountRange" to body.optBoolean("amountRange"),
                "joinApproval" to false,
                "lockedAtEpochMs" to null,
            ),
        )
        ref.collection("members").document(managerId).set(
            memberFields(body.optString("managerDisplayName"), mwCode, "MANAGER", 0, body.optInt("managerParts", 1), user.uid),
        )
        record(ref, "CREATE", user, body.getString("name"), emptyMap())
        return mine(ref, user)
    }

    private fun join(body: JSONObject, user: Caller): JSONObject {
        val group = findByInvite(body.optString("inviteCode"))
        if (members(group.reference).any { it.getString("uid") == user.uid && it.get("active") == true }) return mine(group.reference, user)
        if (group.get("joinApproval") == true) {
            val requestId = UUID.randomUUID().toString()
            val item = item("JOIN_REQUEST", group, "Demande d'adhésion", body.optString("displayName"))
                .put("requestId", requestId).put("displayName", body.optString("displayName"))
            pending[requestId] = Pending(group.id, "join", body, user, item)
            post(group.getString("managerUid").orEmpty(), item)
            return JSONObject().put("status", "PENDING")
        }
        addMember(group.reference, body, user)
        return mine(group.reference, user).put("status", "JOINED")
    }

    private fun addMember(ref: DocumentReference, body: JSONObject, user: Caller) {
        val order = members(ref).size
        val mwCode = body.optString("mwCode").ifBlank { null } ?: accounts.account(user.uid).userCode
        ref.collection("members").document(UUID.randomUUID().toString())
            .set(memberFields(body.optString("displayName"), mwCode, "MEMBER", order, body.optInt("parts", 1), user.uid))
        refreshOrder(ref)
        record(ref, "JOIN", user, body.optString("displayName"), emptyMap())
    }

    /** A member's change to the group, held until the manager reviews it. */
    private fun request(group: DocumentSnapshot, action: String, body: JSONObject, user: Caller, me: DocumentSnapshot): JSONObject {
        val changeId = UUID.randomUUID().toString()
        val item = item("CHANGE_REQUEST", group, "Demande de modification", action)
            .put("changeId", changeId).put("displayName", me.getString("displayName")).put("label", action)
            .put("after", JSONObject(body.toString()).apply { remove("action"); remove("groupId") })
        pending[changeId] = Pending(group.id, action, body, user, item)
        post(group.getString("managerUid").orEmpty(), item)
        return JSONObject().put("status", "PENDING_APPROVAL")
    }

    private fun declarePaid(ref: DocumentReference, body: JSONObject, me: DocumentSnapshot, user: Caller): JSONObject {
        if (body.optLong("amountMinor") <= 0L) throw ApiError(400, "invalid_amount")
        val declaration = ref.collection("declarations").document(UUID.randomUUID().toString())
        val receipt = body.optString("receiptBase64").ifBlank { null }?.let {
            ref.collection("receipts").document(declaration.id).set(mapOf("base64" to it, "uid" to user.uid))
            "moneywise_tantinets/${ref.id}/receipts/${declaration.id}"
        }
        declaration.set(
            mapOf(
                "memberId" to me.id,
                "uid" to user.uid,
                "periodIndex" to body.getInt("periodIndex"),
                "periodKey" to body.getString("periodKey"),
                "amountMinor" to body.getLong("amountMinor"),
                "method" to body.optString("method"),
                "reference" to body.optString("reference").ifBlank { null },
                "message" to body.optString("message").ifBlank { null },
                "receiptPath" to receipt,
                "status" to "PENDING",
                "createdAtEpochMs" to now(),
            ),
        )
        return JSONObject().put("id", declaration.id)
    }

    private fun receipt(ref: DocumentReference, body: JSONObject, user: Caller, manager: Boolean): JSONObject {
        val found = ref.collection("receipts").document(body.getString("declarationId")).get().result
        if (!found.exists() || !(manager || found.getString("uid") == user.uid)) throw ApiError(404, "receipt_not_found")
        return JSONObject().put("base64", found.getString("base64"))
    }

    private fun preview(group: DocumentSnapshot): JSONObject = groupJson(group)
        .put("membersCount", members(group.reference).count { it.get("active") == true })
        .apply { remove("memberUids"); remove("managerUid") }

    private fun adminLookup(code: String): JSONObject {
        val ref = groups.document(adminCodes[code.trim()] ?: throw ApiError(404, "invite_not_found"))
        val contacts = ref.collection("restricted").document("contacts").get().result.get("contacts") as? Map<*, *>
        val periods = ref.collection("periods").get().result.documents
        val declarations = ref.collection("declarations").get().result.documents
        return groupJson(ref.get().result)
            .put("members", JSONArray(members(ref).map { m ->
                val contact = contacts?.get(m.id) as? Map<*, *>
                JSONObject(m.data!!).put("hasApp", m.getString("uid") != null)
                    .put("phone", contact?.get("phone")).put("email", contact?.get("email"))
                    .put("paidPeriods", periods.count { (it.get("paidFlags") as? Map<*, *>)?.get(m.id) == true })
            }))
            .put("periodsRecorded", periods.size)
            .put("pendingDeclarations", declarations.count { it.getString("status") == "PENDING" })
            .put("pendingJoinRequests", pending.values.count { it.groupId == ref.id && it.action == "join" })
            .put("pendingChanges", pending.values.count { it.groupId == ref.id && it.action != "join" })
            .put("history", JSONArray(history(ref)))
    }

    /** The group as the caller sees it, with their own member id, parts and role. */
    private fun mine(ref: DocumentReference, user: Caller): JSONObject {
        val me = members(ref).firstOrNull { it.getString("uid") == user.uid }
        return groupJson(ref.get().result)
            .put("memberId", me?.id ?: JSONObject.NULL)
            .put("myParts", (me?.get("parts") as? Number)?.toInt() ?: 1)
            .put("myRole", me?.getString("role") ?: "MEMBER")
    }

    private fun findByInvite(code: String): DocumentSnapshot =
        groups.whereEqualTo("inviteCode", code.trim().uppercase()).limit(1).get().result.documents.firstOrNull()
            ?: throw ApiError(404, "invite_not_found")

    private fun newInviteCode(): String =
        generateSequence { newCode("", 6) }.first { groups.whereEqualTo("inviteCode", it).get().result.documents.isEmpty() }

    private fun members(ref: DocumentReference) = ref.collection("members").get().result.documents

    private fun member(ref: DocumentReference, memberId: String): DocumentReference =
        ref.collection("members").document(memberId).takeIf { it.get().result.exists() } ?: throw ApiError(404, "member_not_found")

    /** The group's turn order and member accounts follow its active members. */
    private fun refreshOrder(ref: DocumentReference) {
        val active = members(ref).filter { it.get("active") == true }.sortedBy { (it.get("payoutOrder") as? Number)?.toInt() ?: 0 }
        ref.set(
            mapOf(
                "payoutOrder" to active.map { it.id },
                "memberUids" to active.mapNotNull { it.getString("uid") }.distinct(),
                "updatedAtEpochMs" to now(),
            ),
            SetOptions.merge(),
        )
    }

    private fun setContact(ref: DocumentReference, memberId: String, body: JSONObject) {
        ref.collection("restricted").document("contacts").set(
            mapOf("contacts" to mapOf(memberId to mapOf("phone" to body.optString("phone"), "email" to body.optString("email"), "whatsapp" to body.optBoolean("whatsapp", true)))),
            SetOptions.merge(),
        )
    }

    private fun record(ref: DocumentReference, kind: String, user: Caller, target: String?, after: Map<String, Any?>) {
        val by = members(ref).firstOrNull { it.getString("uid") == user.uid }?.getString("displayName")
        ref.collection("history").document(UUID.randomUUID().toString()).set(
            mapOf("at" to now(), "kind" to kind, "status" to "APPLIED", "targetName" to target, "decidedByName" to by, "after" to after),
        )
    }

    private fun nameOf(ref: DocumentReference, memberId: String?): String? =
        members(ref).firstOrNull { it.id == memberId }?.getString("displayName")

    private fun history(ref: DocumentReference): List<JSONObject> = ref.collection("history").get().result.documents
        .map { JSONObject(it.data!!).put("id", it.id) }
        .sortedByDescending { it.optLong("at") }

    private fun item(type: String, group: DocumentSnapshot, title: String, text: String): JSONObject = JSONObject()
        .put("id", UUID.randomUUID().toString())
        .put("type", type)
        .put("groupId", group.id)
        .put("groupName", group.getString("name"))
        .put("title", title)
        .put("body", text)
        .put("createdAt", now())
        .put("read", false)
        .put("status", "PENDING")

    private fun post(uid: String, item: JSONObject) {
        inbox.getOrPut(uid) { mutableListOf() }.add(0, item)
    }

    private fun groupJson(group: DocumentSnapshot): JSONObject = JSONObject(group.data!!).put("id", group.id)

    private fun memberFields(name: String, mwCode: String?, role: String, order: Int, parts: Int, uid: String) = mapOf(
        "displayName" to name,
        "mwCode" to mwCode,
        "role" to role,
        "payoutOrder" to order,
        "active" to true,
        "parts" to parts.coerceAtLeast(1),
        "payoutPeriod" to null,
        "payoutLocked" to false,
        "guaranteed" to false,
        "uid" to uid,
        "joinedAt" to now(),
    )

    private fun now() = System.currentTimeMillis()

    private companion object {
        /** What a member may ask the manager for; any other change is the manager's alone. */
        val REQUESTS = setOf("set_contact", "swap_turns", "update_contract", "upsert_member")
    }
}
