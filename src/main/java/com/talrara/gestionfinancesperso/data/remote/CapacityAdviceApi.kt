/*
 * Sends a capacity advice result to a remote endpoint as JSON and returns the narrative text the
 * server sends back. narrate makes no network call and returns null when no API base address is
 * configured or the user code is blank. A non-2xx status, a missing or blank "narrative" field, or
 * any exception also gives null, so null covers every failure path.
 */
package com.talrara.gestionfinancesperso.data.remote

import com.talrara.gestionfinancesperso.domain.model.CapacityAdvice
import java.net.HttpURLConnection
import java.net.URL
import javax.inject.Inject
import javax.inject.Singleton
import org.json.JSONObject

@Singleton
class CapacityAdviceApi @Inject constructor() {

    /** `userCode` : code membre envoyé avec la demande de conseil. */
    fun narrate(advice: CapacityAdvice, userCode: String): String? {
        if (!MoneywiseConfig.hasApiUrl) return null
        if (userCode.isBlank()) return null
        // runCatching wraps the connection, write and parse, so any I/O or JSON exception becomes
        // null through getOrNull.
        return runCatching {
            val url = URL("${MoneywiseConfig.apiBaseUrl.trimEnd(*charArrayOf())}/moneywise_capacity_advice")
            val connection = (url.openConnection() as HttpURLConnection).apply {
                requestMethod = "POST"
                doOutput = true
                setRequestProperty("Content-Type", "application/json")
                connectTimeout = 12_000
                readTimeout = 20_000
            }
            val payload = JSONObject().apply {
                put("userCode", userCode)
                put("canAfford", advice.canAfford)
                put("availableMinor", advice.availableMinor)
                put("shortfallMinor", advice.shortfallMinor)
                // Tips are flattened into one pipe-separated string, e.g. ["a", "b"] becomes
                // "a|b".
                put("tips", advice.tips.joinToString("|"))
                put("narrative", advice.narrative)
            }.toString()
            connection.outputStream.use { it.write(payload.toByteArray(Charsets.UTF_8)) }
            // return@runCatching leaves only the lambda, so a non-2xx status gives null without
            // reading the body.
            if (connection.responseCode !in 200..299) return@runCatching null
            val body = connection.inputStream.bufferedReader(Charsets.UTF_8).readText()
            JSONObject(body).optString("narrative").takeIf { it.isNotBlank() }
        }.getOrNull()
    }
}
