/*
 * Sends JSON requests over HttpURLConnection to a configured functions host. get and post build
 * the URL, move to the IO dispatcher and hand off to executeRequest. executeRequest attaches a
 * Firebase ID token and an App Check token when each can be obtained, writes the payload, and
 * reads the reply from the success or error stream. Failures are never thrown; they come back as
 * HttpResult(0, null, null), so callers must check the code. The base URL is re-read on every
 * request.
 */
package app.evdalia

import android.util.Log
import com.google.firebase.appcheck.FirebaseAppCheck
import com.google.firebase.auth.FirebaseAuth
import com.talrara.gestionfinancesperso.data.remote.MoneywiseConfig
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.tasks.await
import kotlinx.coroutines.withContext
import java.io.BufferedReader
import java.net.HttpURLConnection
import java.net.URL
import javax.inject.Inject
import org.json.JSONObject

/**
 * A getter rather than a stored value, so the base URL is resolved again each time it is read.
 */
private val MONEYWISE_FUNCTIONS_BASE_URL: String get() = MoneywiseConfig.baseUrl("https://functions.example")

class HttpClient @Inject constructor() {

    suspend fun get(path: String, query: String): HttpResult {
        // With no base URL configured, this returns code 0 without touching the network.
        val url = buildUrl(path, query) ?: return HttpResult(0, null, null)
        return withContext(Dispatchers.IO) { executeRequest("GET", url, null) }
    }

    suspend fun post(path: String, body: JSONObject): HttpResult {
        // Passing an empty query keeps the URL free of a trailing "?".
        val url = buildUrl(path, "") ?: return HttpResult(0, null, null)
        return withContext(Dispatchers.IO) { executeRequest("POST", url, body.toString()) }
    }

    private suspend fun executeRequest(method: String, url: String, payload: String?): HttpResult {
        // Passing false lets Firebase reuse a still-valid cached token. With no signed-in user, or
        // on any error, the token is null and the request goes out without an Authorization
        // header.
        val identityToken = runCatching {
            FirebaseAuth.getInstance().currentUser
                ?.getIdToken(false)
                ?.await()
                ?.token
        }.getOrNull()
        // App Check is optional in the same way: on failure the header is simply not set.
        val appCheckToken = runCatching {
            FirebaseAppCheck.getInstance().getAppCheckToken(false).await()?.token
        }.getOrNull()
        val connection = (URL(url).openConnection() as HttpURLConnection).apply {
            requestMethod = method
            // The connect timeout is 15 seconds and the read timeout 45 seconds.
            connectTimeout = 15_000
            readTimeout = 45_000
            setRequestProperty("Accept", "application/json")
            if (identityToken != null) setRequestProperty("Authorization", "Bearer $identityToken")
            if (appCheckToken != null) setRequestProperty("X-Firebase-AppCheck", appCheckToken)
            if (payload != null) {
                // Output is enabled only when there is a payload, so GET requests carry no body.
                doOutput = true
                setRequestProperty("Content-Type", "application/json")
            }
        }
        return try {
            if (payload != null) {
                connection.outputStream.use { it.write(payload.toByteArray(Charsets.UTF_8)) }
            }
            // Reading responseCode is what completes the exchange, so it has to come after the
            // payload is written.
            val responseCode = connection.responseCode
            // For non-2xx codes the body comes from errorStream, so the server's JSON error can
            // still be parsed. errorStream may be null, which leaves raw null.
            val stream = if (responseCode in 200..299) connection.inputStream else connection.errorStream
            val raw = stream?.bufferedReader(Charsets.UTF_8)?.use(BufferedReader::readText)
            // The raw text is kept alongside the parsed object, which is null for non-JSON bodies.
            HttpResult(responseCode, parseJson(raw), raw)
        } catch (e: Exception) {
            // Only the part before "?" and the exception class name are logged, keeping query
            // strings and messages out of the log.
            Log.w("MoneywiseHttp", "$method ${url.substringBefore('?')} failed: ${e.javaClass.simpleName}")
            HttpResult(0, null, null)
        } finally {
            // Runs after the body has been read or after a failure, releasing the connection in
            // either case.
            connection.disconnect()
        }
    }

    companion object {
        // Returns null when no functions base URL is configured.
        private fun buildUrl(path: String, query: String): String? {
            val base = MONEYWISE_FUNCTIONS_BASE_URL.trimEnd('/')
            if (base.isBlank()) return null
            val normalizedPath = if (path.startsWith("/")) path else "/$path"
            return if (query.isBlank()) "$base$normalizedPath" else "$base$normalizedPath?$query"
        }

        // Parses the body only when it looks like JSON (not an HTML error page).
        fun parseJson(raw: String?): JSONObject? {
            val trimmed = raw?.trim().orEmpty()
            if (trimmed.isEmpty() || trimmed.startsWith("<")) return null
            // An array body passes this check, but the JSONObject constructor rejects it, so the
            // result is null.
            if (!trimmed.startsWith("{") && !trimmed.startsWith("[")) return null
            return runCatching { JSONObject(trimmed) }.getOrNull()
        }
    }
}
