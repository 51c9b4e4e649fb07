/*
 * Wraps a single remote function, named by FN, as a typed client for tontine groups. Each public
 * method builds a JSON body whose action field selects the server operation, posts it through the
 * injected HttpClient, and hands the HttpResult to unwrapResponse, which turns a non-2xx status or
 * a missing body into an ApiException. Group-shaped replies from create, join and list_mine all go
 * through parseGroup, which fills defaults for absent fields. Several mutating calls also pass the
 * unwrapped reply to throwIfPendingApproval, so a request queued for approval surfaces as an error
 * rather than a silent success, while previewInvite and isAdmin return null or false instead of
 * throwing.
 */
package app.evdalia

import android.util.Base64
import app.finance.MemberContact
import com.talrara.gestionfinancesperso.data.remote.EvdaliaFunctionsApi.ApiException
import javax.inject.Inject
import org.json.JSONArray
import org.json.JSONObject

/**
 * Client de la Function `moneywise_evdalia` : chaque appel précise l'opération
 * dans le champ `action` du corps JSON.
 */
class EvdaliaGroupApi @Inject constructor(private val http: HttpClient) {

    /**
     * Shared builder for the shorter calls. The action key is written first and then the add
     * lambda runs on the same object, so a key named action set inside add would replace it. The
     * unwrapped body is returned as-is for the caller to read its own fields.
     */
    internal suspend fun invokeAction(action: String, add: JSONObject.() -> Unit): JSONObject {
        val body = JSONObject().apply { put("action", action); add() }
        return unwrapResponse(http.post(FN, body))
    }

    /** Vrai si le serveur confirme les droits admin ; faux en cas d'échec. */
    suspend fun isAdmin(): Boolean = try {
        // The empty lambda sends only the action. optBoolean yields false when the admin field is
        // missing or not a boolean, so a 2xx reply without that field also reads as not admin.
        invokeAction("admin_check") { }.optBoolean("admin")
    } catch (_: Throwable) {
        // Any failure, including the ApiException from unwrapResponse for a non-2xx status, folds
        // into false, so callers cannot tell a refusal from a network error.
        false
    }

    suspend fun createGroup(
        name: String,
        managerDisplayName: String,
        frequency: String,
        cycleMonths: Int,
        contributionMinor: Long,
        currencyCode: String,
        startEpochMs: Long,
        mode: String,
        tiersMinor: List<Long>,
        periods: Int,
        managementFeeMinor: Long?,
        feePolicy: String,
        managerParts: Int,
        amountRange: Boolean,
    ): RemoteGroup {
        // Every argument is sent except managementFeeMinor, which is left out entirely when null
        // rather than sent as JSON null.
        val body = JSONObject().apply {
            put("action", "create")
            put("name", name)
            put("managerDisplayName", managerDisplayName)
            put("frequency", frequency)
            put("cycleMonths", cycleMonths)
            put("contributionMinor", contributionMinor)
            put("currencyCode", currencyCode)
            put("startEpochMs", startEpochMs)
            put("mode", mode)
            // JSONArray copies the list in order, so tiers of 5000 and 10000 become [5000,10000];
            // an empty list still sends an empty array.
            put("tiersMinor", JSONArray(tiersMinor))
            put("periods", periods)
            put("feePolicy", feePolicy)
            put("managerParts", managerParts)
            put("amountRange", amountRange)
            if (managementFeeMinor != null) put("managementFeeMinor", managementFeeMinor)
        }
        // parseGroup reads id with getString, so a reply without an id throws JSONException
        // instead of ApiException.
        val json = unwrapResponse(http.post(FN, body))
        return parseGroup(json)
    }

    /** Déclare un versement, reçu optionnel. Renvoie l'id de la déclaration. */
    suspend fun declarePaid(
        groupId: String,
        periodIndex: Int,
        periodKey: String,
        amountMinor: Long,
        method: String,
        reference: String?,
        message: String?,
        receipt: ByteArray?,
    ): String {
        val body = JSONObject().apply {
            put("action", "declare_paid")
            put("groupId", groupId)
            put("periodIndex", periodIndex)
            put("periodKey", periodKey)
            put("amountMinor", amountMinor)
            put("method", method)
            // Blank reference or message strings are dropped and kept ones are trimmed, so "  ABC
            // " is sent as "ABC".
            if (!reference.isNullOrBlank()) put("reference", reference.trim())
            if (!message.isNullOrBlank()) put("message", message.trim())
            // NO_WRAP keeps the encoded receipt free of newlines inside the JSON string. The whole
            // array is encoded in memory, so this field is about four thirds the receipt size.
            if (receipt != null) put("receiptBase64", Base64.encodeToString(receipt, Base64.NO_WRAP))
        }
        // A 2xx reply without an id yields a blank string rather than an exception, unlike
        // getReceipt and rotateInvite, which check for blank.
        return unwrapResponse(http.post(FN, body)).optString("id")
    }

    /** Le reçu d'une déclaration, décodé du base64. [ApiException] si absent. */
    suspend fun getReceipt(groupId: String, declarationId: String): ByteArray {
        val body = JSONObject().apply {
            put("action", "get_receipt")
            put("groupId", groupId)
            put("declarationId", declarationId)
        }
        val b64 = unwrapResponse(http.post(FN, body)).optString("base64")
        // A successful reply with a missing or blank base64 field is reported with the same
        // exception type as HTTP errors.
        if (b64.isBlank()) throw ApiException("receipt_not_found")
        // DEFAULT decoding accepts line breaks in the data. Malformed base64 makes Base64.decode
        // throw IllegalArgumentException, not ApiException.
        return Base64.decode(b64, Base64.DEFAULT)
    }

    /** Rattache le code MW [mwCode] au membre [memberId] du groupe. [ApiException]. */
    suspend fun graftMw(groupId: String, memberId: String, mwCode: String) {
        val body = JSONObject().apply {
            put("action", "graft_mw")
            put("groupId", groupId)
            put("memberId", memberId)
            // Upper-casing before sending, as in joinGroup, makes "ab12" and "AB12" reach the
            // server identically.
            put("mwCode", mwCode.uppercase())
        }
        // Only the error path of unwrapResponse matters here; the success body is discarded.
        unwrapResponse(http.post(FN, body))
    }

    /** Historique des écritures du groupe (`entries`). */
    suspend fun getHistory(groupId: String): JSONArray =
        invokeAction("history") { put("groupId", groupId) }.optJSONArray("entries") ?: JSONArray()

    /** Éléments de la boîte de réception (`items`). */
    suspend fun getInbox(): JSONArray =
        invokeAction("inbox_list") { }.optJSONArray("items") ?: JSONArray()

    /**
     * Rejoint un groupe via son code d'invitation avec [parts] parts, [mwCode]
     * optionnel. Un statut PENDING donne un résultat en attente, sans groupe.
     */
    suspend fun joinGroup(parts: Int, inviteCode: String, displayName: String, mwCode: String?): JoinResult {
        val body = JSONObject().apply {
            put("action", "join")
            // The invite code is upper-cased, so codes typed in lower case are sent the same way.
            put("inviteCode", inviteCode.uppercase())
            put("displayName", displayName)
            put("parts", parts)
            // A null or blank mwCode omits the key; otherwise it is upper-cased like the invite
            // code.
            if (!mwCode.isNullOrBlank()) put("mwCode", mwCode.uppercase())
        }
        val json = unwrapResponse(http.post(FN, body))
        // A PENDING join returns no group and no memberId, so callers must check
        // pending before using either.
        if (json.optString("status") == "PENDING") {
            return JoinResult(null, null, pending = true)
        }
        // For a non-pending reply, a missing memberId becomes an empty string here, whereas
        // listMine maps a blank memberId to null.
        return JoinResult(parseGroup(json), json.optString("memberId"), pending = false)
    }

    /** Mes tontines, avec mon id de membre, mes parts (au moins 1) et mon rôle. */
    suspend fun listMine(): List<MineGroup> {
        val body = JSONObject().apply { put("action", "list_mine") }
        // A reply without a groups array gives an empty list instead of an error.
        val arr = unwrapResponse(http.post(FN, body)).optJSONArray("groups") ?: return emptyList()
        // Entries that are not JSON objects are skipped, so [obj, 3, obj] gives two groups. A
        // group object without an id still throws from parseGroup and aborts the whole list.
        return (0 until arr.length()).mapNotNull { i ->
            val json = arr.optJSONObject(i) ?: return@mapNotNull null
            // isNull is also true for an absent key, so memberId is null when it is missing, JSON
            // null or blank. myRole falls back to MEMBER when absent.
            MineGroup(
                group = parseGroup(json),
                memberId = if (json.isNull("memberId")) null else json.optString("memberId").ifBlank { null },
                myParts = json.optInt("myParts", 1).coerceAtLeast(1),
                myRole = json.optString("myRole", "MEMBER"),
            )
        }
    }

    /** Aperçu d'une invitation (avant de rejoindre) ; null si la requête échoue. */
    suspend fun previewInvite(inviteCode: String): JSONObject? {
        // This call skips unwrapResponse, so no error code reaches the caller: any non-2xx status,
        // including 0, gives null, and a 2xx reply's body is returned as-is.
        val res = http.post(FN, JSONObject().apply {
            put("action", "preview")
            put("inviteCode", inviteCode.uppercase())
        })
        return if (res.code !in 200..299) null else res.body
    }

    /** Approuve ou rejette une déclaration, avec un motif optionnel. */
    suspend fun reviewDeclaration(groupId: String, declarationId: String, approve: Boolean, reason: String?) {
        val body = JSONObject().apply {
            put("action", "review_declaration")
            put("groupId", groupId)
            put("declarationId", declarationId)
            put("approve", approve)
            // The reason is trimmed and omitted when blank, so a review without a reason sends
            // only the decision.
            if (!reason.isNullOrBlank()) put("reason", reason.trim())
        }
        unwrapResponse(http.post(FN, body))
    }

    /** Régénère le code d'invitation du groupe et renvoie le nouveau. */
    suspend fun rotateInvite(groupId: String): String {
        val body = JSONObject().apply {
            put("action", "rotate_invite")
            put("groupId", groupId)
        }
        val code = unwrapResponse(http.post(FN, body)).optString("inviteCode")
        // A 2xx reply with a blank inviteCode becomes the same generic request_failed code that
        // unwrapResponse uses for unexplained statuses.
        if (code.isBlank()) throw ApiException("request_failed")
        return code
    }

    /** Met à jour des coordonnées ([memberId] optionnel). */
    suspend fun setContact(groupId: String, memberId: String?, contact: MemberContact) {
        val body = JSONObject().apply {
            put("action", "set_contact")
            put("groupId", groupId)
            // A null or blank memberId leaves the key out entirely rather than sending an empty
            // id.
            if (!memberId.isNullOrBlank()) put("memberId", memberId)
            putContact(contact)
        }
        // A PENDING_APPROVAL status in a 2xx reply reaches the caller as
        // ApiException("pending_approval"), even though HTTP succeeded.
        throwIfPendingApproval(unwrapResponse(http.post(FN, body)))
    }

    /** Marque ou annule le versement d'un membre pour [periodKey]. */
    suspend fun setPaid(groupId: String, periodKey: String, memberId: String, paid: Boolean, periodIndex: Int?) {
        val body = JSONObject().apply {
            put("action", "set_paid")
            put("groupId", groupId)
            put("periodKey", periodKey)
            put("memberId", memberId)
            put("paid", paid)
            // periodIndex is sent only when known, while periodKey and memberId are always
            // present.
            if (periodIndex != null) put("periodIndex", periodIndex)
        }
        unwrapResponse(http.post(FN, body))
    }

    /** Échange les tours de deux membres ; `pending_approval` si la demande est en attente. */
    suspend fun swapTurns(groupId: String, memberA: String, memberB: String) {
        val body = JSONObject().apply {
            put("action", "swap_turns")
            put("groupId", groupId)
            put("memberA", memberA)
            put("memberB", memberB)
        }
        throwIfPendingApproval(unwrapResponse(http.post(FN, body)))
    }

    /** Met à jour le contrat d'un membre : parts, tour, verrouillage et garantie. */
    suspend fun updateContract(
        groupId: String,
        memberId: String,
        parts: Int,
        payoutPeriod: Int?,
        payoutLocked: Boolean,
        guaranteed: Boolean,
    ) {
        val body = JSONObject().apply {
            put("action", "update_contract")
            put("groupId", groupId)
            put("memberId", memberId)
            put("parts", parts)
            put("payoutLocked", payoutLocked)
            put("guaranteed", guaranteed)
            // The key is always present: JSONObject.put with a Kotlin null would remove the key,
            // so JSONObject.NULL is written explicitly when there is no payout period.
            if (payoutPeriod != null) put("payoutPeriod", payoutPeriod) else put("payoutPeriod", JSONObject.NULL)
        }
        throwIfPendingApproval(unwrapResponse(http.post(FN, body)))
    }

    /** Ordre de tour, périodes et frais du groupe ; seuls les champs non nuls sont envoyés. */
    suspend fun updateMeta(
        groupId: String,
        payoutOrder: List<String>? = null,
        periods: Int? = null,
        managementFeeMinor: Long? = null,
        feePolicy: String? = null,
    ) {
        // Only groupId is required. For example, updateMeta(id, periods = 10) sends action,
        // groupId and periods and nothing else.
        val body = JSONObject().apply {
            put("action", "update_meta")
            put("groupId", groupId)
            if (periods != null) put("periods", periods)
            if (managementFeeMinor != null) put("managementFeeMinor", managementFeeMinor)
            if (feePolicy != null) put("feePolicy", feePolicy)
            // The order is sent as an array of strings in list order.
            if (payoutOrder != null) put("payoutOrder", JSONArray(payoutOrder))
        }
        // Unlike updateContract and upsertMember, this call makes no pending-approval check on the
        // reply.
        unwrapResponse(http.post(FN, body))
    }

    /** Crée ou modifie un membre ; `pending_approval` si la demande est en attente. */
    suspend fun upsertMember(
        groupId: String,
        memberId: String,
        displayName: String,
        role: String,
        payoutOrder: Int,
        active: Boolean = true,
        parts: Int? = null,
        mwCode: String? = null,
        contact: MemberContact? = null,
    ) {
        val body = JSONObject().apply {
            put("action", "upsert_member")
            put("groupId", groupId)
            put("memberId", memberId)
            put("displayName", displayName)
            put("role", role)
            // Here payoutOrder is a single Int position, not the list of strings used by
            // updateMeta.
            put("payoutOrder", payoutOrder)
            put("active", active)
            if (parts != null) put("parts", parts)
            if (!mwCode.isNullOrBlank()) put("mwCode", mwCode)
            // Contact fields are merged into the same flat body, not nested under their own key.
            if (contact != null) putContact(contact)
        }
        throwIfPendingApproval(unwrapResponse(http.post(FN, body)))
    }

    /** Ajoute les coordonnées (téléphone, e-mail, WhatsApp) au corps. */
    private fun JSONObject.putContact(contact: MemberContact) {
        // A missing phone or email is sent as an empty string, so those keys are always present;
        // whatsapp is passed through as-is, with no trimming or default.
        put("phone", contact.phone?.trim() ?: "")
        put("email", contact.email?.trim() ?: "")
        put("whatsapp", contact.whatsapp)
    }

    /** Lève `pending_approval` si le statut de la réponse est PENDING_APPROVAL. */
    private fun throwIfPendingApproval(json: JSONObject) {
        // Only the exact PENDING_APPROVAL status matches. The PENDING status from join is handled
        // separately in joinGroup.
        if (json.optString("status") == "PENDING_APPROVAL") throw ApiException("pending_approval")
    }

    private companion object {
        /**
         * Every request in this class posts to this one function name.
         */
        const val FN = "moneywise_evdalia"
        /**
         * Reads a group leniently: only id is required through getString, and every other field
         * uses an opt accessor with a default.
         */
        fun parseGroup(json: JSONObject): RemoteGroup {
            val po = json.optJSONArray("payoutOrder")
            val payoutOrder = buildList {
                // A missing payoutOrder array gives an empty list, and optString converts
                // non-string elements to text.
                if (po != null) for (i in 0 until po.length()) add(po.optString(i))
            }
            val tiersArr = json.optJSONArray("tiersMinor")
            // Tier entries that are not numbers become 0 through the default of optLong.
            val tiers = buildList { if (tiersArr != null) for (i in 0 until tiersArr.length()) add(tiersArr.optLong(i)) }
            // Defaults apply when a field is absent: a reply without frequency and cycleMonths
            // gives MONTHLY over 12. managementFeeMinor and lockedAtEpochMs stay null unless
            // present and non-null, and managerUid and managerMemberId map blank to null.
            return RemoteGroup(
                id = json.getString("id"),
                name = json.optString("name"),
                inviteCode = json.optString("inviteCode"),
                managerMwCode = json.optString("managerMwCode"),
                frequency = json.optString("frequency", "MONTHLY"),
                cycleMonths = json.optInt("cycleMonths", 12),
                contributionMinor = json.optLong("contributionMinor", 0L),
                currencyCode = json.optString("currencyCode", "XAF"),
                startEpochMs = json.optLong("startEpochMs", 0L),
                payoutOrder = payoutOrder,
                updatedAtEpochMs = json.optLong("updatedAtEpochMs", 0L),
                mode = json.optString("mode", "SIMPLE"),
                tiersMinor = tiers,
                periods = json.optInt("periods", 0),
                managementFeeMinor = if (json.has("managementFeeMinor") && !json.isNull("managementFeeMinor"))
                    json.optLong("managementFeeMinor") else null,
                feePolicy = json.optString("feePolicy", "PER_CONTRACT"),
                managerUid = json.optString("managerUid").ifBlank { null },
                memberUids = json.optJSONArray("memberUids")
                    ?.let { a -> List(a.length()) { i -> a.optString(i) } } ?: emptyList(),
                amountRange = json.optBoolean("amountRange", false),
                managerMemberId = json.optString("managerMemberId").ifBlank { null },
                lockedAtEpochMs = if (json.has("lockedAtEpochMs") && !json.isNull("lockedAtEpochMs"))
                    json.optLong("lockedAtEpochMs") else null,
            )
        }

        /**
         * Renvoie le corps d'une réponse 2xx ; sinon lève [ApiException] avec le champ
         * `error` du serveur, ou un code déduit du statut HTTP.
         */
        fun unwrapResponse(response: HttpResult): JSONObject {
            val body = response.body
            val status = response.code
            // A 2xx status with no body is also an error, so callers always get a non-null object
            // on success.
            if (status !in 200..299 || body == null) {
                // The server's error field wins. A 403 with {"error":"forbidden"} throws
                // forbidden, while a 403 without it throws request_failed.
                val err = body?.optString("error").orEmpty()
                throw ApiException(
                    if (err.isNotBlank()) err else when {
                        // Status 0 maps to network_unreachable, 500 and above to
                        // server_unavailable, and any other status, including a 2xx without a
                        // body, to request_failed.
                        status == 0 -> "network_unreachable"
                        status >= 500 -> "server_unavailable"
                        else -> "request_failed"
                    },
                )
            }
            return body
        }
    }
}
