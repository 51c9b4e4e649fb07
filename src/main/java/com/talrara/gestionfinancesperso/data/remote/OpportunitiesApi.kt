package com.talrara.gestionfinancesperso.data.remote

import com.talrara.gestionfinancesperso.domain.model.InvestmentOpportunity
import java.net.HttpURLConnection
import java.net.URL
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.json.JSONObject

/** API Moneywise : demande par pays, opportunités, pistes partagées et licence. */
@Singleton
class OpportunitiesApi @Inject constructor() {

    /** Enregistre la demande d'un pays (code utilisateur haché). */
    suspend fun demandCountry(country: String, installationHash: String) {
        post("moneywise_demand", JSONObject().put("country", country.uppercase()).put("installationHash", installationHash))
    }

    /** Opportunités du pays, filtrées par le serveur pour ce membre. */
    suspend fun fetchOpportunities(country: String, userCode: String): List<InvestmentOpportunity> {
        val body = post("moneywise_opportunities", JSONObject().put("country", country.uppercase()).put("userCode", userCode))
            ?: return emptyList()
        val items = body.optJSONArray("items") ?: return emptyList()
        val now = System.currentTimeMillis()
        return (0 until items.length()).map { i ->
            val o = items.getJSONObject(i)
            InvestmentOpportunity(
                id = o.getString("id"),
                countryCode = o.optString("countryCode", country.uppercase()),
                title = o.getString("title"),
                sector = o.optString("sector"),
                yieldMinPct = o.optDouble("yieldMinPct", 0.0),
                yieldMaxPct = o.optDouble("yieldMaxPct", 0.0),
                riskLevel = o.optInt("riskLevel", 3),
                horizonDays = o.optInt("horizonDays", 0),
                liquidityScore = o.optInt("liquidityScore", 3),
                sourceLabel = o.optString("sourceLabel"),
                fetchedAtEpochMs = now,
            )
        }
    }

    /** Propose une piste au partage ; true si le service l'accepte. */
    suspend fun suggestTrack(payload: JSONObject): Boolean =
        post("moneywise_suggest_track", payload)?.optBoolean("accepted", false) ?: false

    /** Fin de licence (epoch ms) du membre, null si aucune. */
    suspend fun checkLicense(userCode: String): Long? =
        post("moneywise_license_until", JSONObject().put("userCode", userCode))
            ?.optLong("activeUntilEpochMs", 0L)?.takeIf { it > 0 }

    /** Valide un code d'activation ; fin de licence (epoch ms) en cas de succès, null sinon. */
    suspend fun redeemActivationCode(activationCode: String?): Long? {
        if (activationCode.isNullOrBlank()) return null
        val body = post("moneywise_license_redeem", JSONObject().put("activationCode", activationCode.trim().uppercase()))
            ?: return null
        return if (body.optBoolean("ok", false)) body.optLong("activeUntilEpochMs", 0L).takeIf { it > 0 } else null
    }

    /** POST JSON ; null si l'API n'est pas configurée ou répond en erreur. */
    private suspend fun post(endpoint: String, payload: JSONObject): JSONObject? = withContext(Dispatchers.IO) {
        if (!MoneywiseConfig.hasApiUrl) return@withContext null
        val connection = (URL("${MoneywiseConfig.apiBaseUrl}/$endpoint").openConnection() as HttpURLConnection).apply {
            requestMethod = "POST"
            doOutput = true
            setRequestProperty("Content-Type", "application/json")
            connectTimeout = 12_000
            readTimeout = 20_000
        }
        try {
            connection.outputStream.use { it.write(payload.toString().toByteArray(Charsets.UTF_8)) }
            if (connection.responseCode !in 200..299) return@withContext null
            JSONObject(connection.inputStream.bufferedReader(Charsets.UTF_8).use { it.readText() })
        } catch (_: Exception) {
            null
        } finally {
            connection.disconnect()
        }
    }
}
