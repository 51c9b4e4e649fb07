/*
 * Fetches the latest USD-based exchange rates as a map from currency code to rate. The base
 * address comes from MoneywiseConfig.baseUrl, so the system property can redirect it, and the
 * fixed path is appended. A non-2xx status, a "result" other than "success", a missing "rates"
 * object or an exception inside the try all give null.
 */
package com.talrara.gestionfinancesperso.data.remote

import java.net.HttpURLConnection
import java.net.URL
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.json.JSONObject

/** Taux de change depuis une API publique (USD → devises). */
@Singleton
class FxRatesApi @Inject constructor() {

    /**
     * The call runs on Dispatchers.IO so the blocking HttpURLConnection work stays off the
     * caller's thread.
     */
    suspend fun fetchUsdQuotes(): Map<String, Double>? = withContext(Dispatchers.IO) {
        val endpoint = MoneywiseConfig.baseUrl(FX_BASE_URL) + ENDPOINT_PATH
        val connection = (URL(endpoint).openConnection() as HttpURLConnection).apply {
            requestMethod = "GET"
            connectTimeout = 12_000
            readTimeout = 12_000
            setRequestProperty("Accept", "application/json")
        }
        try {
            if (connection.responseCode !in 200..299) return@withContext null
            val body = connection.inputStream.bufferedReader(Charsets.UTF_8).use { it.readText() }
            val root = JSONObject(body)
            if (root.optString("result") != "success") return@withContext null
            val ratesJson = root.optJSONObject("rates") ?: return@withContext null
            val out = buildMap<String, Double> {
                // Each value is read with getDouble, so a non-numeric value throws and the catch
                // returns null rather than a partial map.
                ratesJson.keys().forEach { key ->
                    put(key, ratesJson.getDouble(key))
                }
            }
            out
        } catch (_: Exception) {
            null
        } finally {
            // The disconnect in finally also runs after each early return@withContext null.
            connection.disconnect()
        }
    }

    companion object {
        private const val FX_BASE_URL = "https://open.er-api.com"
        private const val ENDPOINT_PATH = "/v6/latest/USD"
        /** Facteur d'échelle des taux. */
        const val RATE_SCALE: Long = 1_000_000_000L
    }
}
