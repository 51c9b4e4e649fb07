package app.evdalia

import org.json.JSONObject

/**
 * Appels cloud annexes.
 */

/** Envoie au cloud une demande (pays + empreinte d'installation). */
suspend fun requestDemand(country: String, installationHash: String, api: RemoteApi) {
    if ("https://functions.example".trimEnd('/').isBlank()) return
    // The country is upper-cased, so "fr" and "FR" reach the cloud as the same value.
    val body = JSONObject()
        .put("country", country.uppercase())
        .put("installationHash", installationHash)
    api.http.post("moneywise_demand", body)
}

/** Le cloud valide un code de licence. Retourne activeUntilEpochMs en cas de succès, null sinon. */
suspend fun redeemLicense(activationCode: String, userCode: String, api: RemoteApi): Long? {
    if ("https://functions.example".trimEnd('/').isBlank()) return null
    val body = JSONObject()
        .put("activationCode", activationCode.trim().uppercase())
        .put("userCode", userCode.trim().uppercase())
    val resp = api.http.post("moneywise_license_redeem", body)
    val json = resp.body
    // Either "ok" or "active" counts as success, but a missing or non-positive expiry still yields
    // null.
    return if (json != null && (json.optBoolean("ok", false) || json.optBoolean("active", false))) {
        val until = json.optLong("activeUntilEpochMs", 0L)
        until.takeIf { it > 0 }
    } else null
}
