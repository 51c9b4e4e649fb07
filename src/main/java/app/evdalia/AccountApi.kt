/*
 * Wraps one remote account function: every operation posts a JSON body whose "action" field picks
 * the server-side behaviour, then passes the reply through requireSuccess. requireSuccess turns
 * any non-2xx reply into an ApiException. HttpClient reports transport failures as code 0 with a
 * null body, so those also surface as ApiException("request_failed"). The class keeps no state
 * beyond the injected client, so the calls can be made in any order.
 */
package app.evdalia

import com.talrara.gestionfinancesperso.data.remote.AccountFunctionsApi
import javax.inject.Inject
import org.json.JSONObject

private const val MONEYWISE_ACCOUNT_FUNCTION = "moneywise_account"

class AccountApi @Inject constructor(private val http: HttpClient) {

    suspend fun requestUserCode(deviceCode: String?): AccountCode {
        val body = JSONObject().put("action", "code")
        // The device code is sent trimmed and uppercased, so " ab12 " goes out as "AB12". It is
        // left out entirely when null or blank.
        if (!deviceCode.isNullOrBlank()) body.put("deviceCode", deviceCode.trim().uppercase())
        val response = http.post(MONEYWISE_ACCOUNT_FUNCTION, body).requireSuccess()
        val code = response.optString("userCode")
        // A 2xx reply without a usable userCode still counts as a failure.
        if (code.isBlank()) throw AccountFunctionsApi.ApiException("request_failed")
        // isNull is true both for a missing key and for JSON null, so absent, null or blank
        // sponsor codes all become Kotlin null.
        val sponsorCode = if (response.isNull("sponsorCode")) null else response.optString("sponsorCode").takeIf { it.isNotBlank() }
        return AccountCode(code, sponsorCode)
    }

    suspend fun fetchEntitlement(deviceStartedAtEpochMs: Long?): Entitlement {
        val body = JSONObject().put("action", "entitlement")
        // The timestamp key is omitted rather than sent as null when the caller has none.
        if (deviceStartedAtEpochMs != null) body.put("deviceStartedAtEpochMs", deviceStartedAtEpochMs)
        val response = http.post(MONEYWISE_ACCOUNT_FUNCTION, body).requireSuccess()
        // The trial start becomes null when it is missing, null, non-numeric or not positive. The
        // licence end defaults to 0, and pricing is null unless the reply holds a JSON object
        // there.
        return Entitlement(
            trialStartedAtEpochMs = if (response.isNull("trialStartedAtEpochMs")) null else response.optLong("trialStartedAtEpochMs").takeIf { it > 0L },
            licenseActiveUntilEpochMs = response.optLong("licenseActiveUntilEpochMs", 0L),
            pricing = response.optJSONObject("pricing"),
        )
    }

    suspend fun applySponsorCode(sponsorCode: String): String {
        val body = JSONObject().put("action", "sponsor").put("sponsorCode", sponsorCode.trim().uppercase())
        val response = http.post(MONEYWISE_ACCOUNT_FUNCTION, body).requireSuccess()
        // Returns the code as echoed by the server, not the local uppercased input. A blank echo
        // is treated as failure.
        return response.optString("sponsorCode").ifBlank { throw AccountFunctionsApi.ApiException("request_failed") }
    }

    suspend fun getVault(): Vault {
        val body = JSONObject().put("action", "vault_get")
        val response = http.post(MONEYWISE_ACCOUNT_FUNCTION, body).requireSuccess()
        // data is null when "vault" is missing, null or not an object. updatedAtEpochMs falls back
        // to 0.
        return Vault(
            data = if (response.isNull("vault")) null else response.optJSONObject("vault"),
            updatedAtEpochMs = response.optLong("updatedAtEpochMs", 0L),
        )
    }

    suspend fun putVault(vault: JSONObject) {
        val body = JSONObject().put("action", "vault_put").put("vault", vault)
        // The reply body is ignored; the call only throws when the request did not succeed.
        http.post(MONEYWISE_ACCOUNT_FUNCTION, body).requireSuccess()
    }

    /**
     * Keeping the extension inside a private companion limits it to this class. For example, a 404
     * with {"error":"not_found"} throws "not_found", while a 500 with an HTML page has a null body
     * and throws "request_failed".
     */
    private companion object {
        // Returns the JSON body of a 2xx response, otherwise throws with the server's "error" code.
        fun HttpResult.requireSuccess(): JSONObject =
            body?.takeIf { code in 200..299 }
                ?: throw AccountFunctionsApi.ApiException(body?.optString("error").takeUnless { it.isNullOrBlank() } ?: "request_failed")
    }
}
