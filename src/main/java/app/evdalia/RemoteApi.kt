package app.evdalia

import javax.inject.Inject
import org.json.JSONObject

/** Point d'accès HTTP. */
class RemoteApi @Inject constructor(val http: HttpClient) {

    /** Redeems a promo code for this install's member code: the licence end (epoch ms) it grants, null when refused. */
    suspend fun redeemPromoCode(promoCode: String, userCode: String): Long? =
        http.post(
            "moneywise_license_redeem",
            JSONObject().put("activationCode", promoCode.trim().uppercase()).put("userCode", userCode),
        ).licenseEnd()

    /** The licence end (epoch ms) the server holds for the signed-in member, null if none or refused. */
    suspend fun fetchTrialStatus(): Long? = http.post("moneywise_license_until", JSONObject()).licenseEnd()

    private fun HttpResult.licenseEnd(): Long? =
        body?.takeIf { code in 200..299 }?.optLong("activeUntilEpochMs", 0L)?.takeIf { it > 0 }
}
