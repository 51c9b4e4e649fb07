// Part of the local stand-in for the app's HTTP API (see LocalApiServer): moneywise_account, the
// signed-in user's member code, sponsor, trial start and backup vault. No licence is ever granted:
// the licence end it reports is always 0.
package moneywise.server

import java.util.concurrent.ConcurrentHashMap
import org.json.JSONObject

class AccountFunction {
    class Account(val userCode: String) {
        var sponsorCode: String? = null
        var trialStartedAtEpochMs: Long? = null
        var vault: JSONObject? = null
        var vaultUpdatedAtEpochMs = 0L
    }

    private val accounts = ConcurrentHashMap<String, Account>()

    /** The user holding [userCode], if any. */
    fun uidOf(userCode: String): String? = accounts.entries.firstOrNull { it.value.userCode == userCode }?.key

    /** The account of [uid], made on first use; it keeps a free [deviceCode], else gets a new code. */
    @Synchronized
    fun account(uid: String, deviceCode: String? = null): Account = accounts.getOrPut(uid) {
        Account(deviceCode?.takeIf { uidOf(it) == null } ?: generateSequence { newCode("MW-", 8) }.first { uidOf(it) == null })
    }

    fun handle(body: JSONObject, caller: Caller): JSONObject {
        val account = account(caller.uid, body.optString("deviceCode").ifBlank { null })
        return synchronized(account) {
            when (body.optString("action")) {
                "code" -> JSONObject().put("userCode", account.userCode).put("sponsorCode", account.sponsorCode ?: JSONObject.NULL)
                "entitlement" -> {
                    // The trial counts from the earliest start known, so no device can move it later.
                    val device = body.optLong("deviceStartedAtEpochMs", 0L).takeIf { it > 0L }
                    account.trialStartedAtEpochMs = listOfNotNull(account.trialStartedAtEpochMs, device).minOrNull()
                        ?: System.currentTimeMillis()
                    JSONObject()
                        .put("trialStartedAtEpochMs", account.trialStartedAtEpochMs)
                        .put("licenseActiveUntilEpochMs", 0L)
                        .put("pricing", JSONObject.NULL)
                }
                "sponsor" -> {
                    val code = body.optString("sponsorCode").trim().uppercase()
                    if (account.sponsorCode == null) {
                        val sponsor = uidOf(code)
                        if (sponsor == null || sponsor == caller.uid) throw ApiError(400, "sponsor_invalid")
                        account.sponsorCode = code
                    }
                    JSONObject().put("sponsorCode", account.sponsorCode)
                }
                "vault_get" -> JSONObject()
                    .put("vault", account.vault ?: JSONObject.NULL)
                    .put("updatedAtEpochMs", account.vaultUpdatedAtEpochMs)
                "vault_put" -> {
                    account.vault = body.getJSONObject("vault")
                    account.vaultUpdatedAtEpochMs = System.currentTimeMillis()
                    JSONObject().put("ok", true).put("updatedAtEpochMs", account.vaultUpdatedAtEpochMs)
                }
                else -> throw ApiError(400, "unknown_action")
            }
        }
    }
}

private val CODE_CHARS = ('A'..'Z') + ('0'..'9')

fun newCode(prefix: String, length: Int): String = prefix + (1..length).map { CODE_CHARS.random() }.joinToString("")
