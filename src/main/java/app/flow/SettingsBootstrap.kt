/*
 * Runs one of five suspend bodies, picked by caseIndex, all using the same timestampMillis. Three
 * write it into a MutablePreferences under PreferencesRepository keys, one polls through the
 * holder's poller, and one treats it as the installed version code and compares it with one
 * fetched over HTTP. The version path runs invokeSuspend, then checkVersion, then fetchPublished.
 */
package app.flow

import com.talrara.gestionfinancesperso.data.remote.MoneywiseConfig
import androidx.datastore.preferences.core.MutablePreferences
import app.cycle.AvailableVersion
import cycle.NoUpdate
import app.cycle.PublishedVersion
import cycle.UpToDate
import org.json.JSONObject
import app.flow2.Poller
import polling.PollerHolder
import java.net.HttpURLConnection
import java.net.URL
import java.util.Locale

/** Several small suspend bodies sharing one captured value; [caseIndex] picks the body and [scope] is its receiver. */
class SettingsBootstrap(val caseIndex: Int, val scope: Any, val timestampMillis: Long) {
    suspend fun invokeSuspend(): Any? {
        when (this.caseIndex) {
            0 -> { (this.scope as MutablePreferences)[PreferencesRepository.DREAM_ACCOUNT_ID] = timestampMillis }
            1 -> { (this.scope as MutablePreferences)[PreferencesRepository.TRIAL_ACCOUNT_STARTED_AT] = timestampMillis }
            2 -> {
                val preferences: MutablePreferences = (this.scope as MutablePreferences)
                // Writes only when absent, as ensureTrialDeviceStarted does, so running this again
                // keeps the first start.
                if (preferences[PreferencesRepository.TRIAL_DEVICE_STARTED_AT] == null) preferences[PreferencesRepository.TRIAL_DEVICE_STARTED_AT] = timestampMillis
            }
            3 -> return this.checkVersion()
            else -> {
                val self: PollerHolder = (this.scope as PollerHolder)
                Poller.poll(self.poller, self.poller.interval, timestampMillis, 1)
            }
        }
        // Only case 3 returns a version result; the other cases return Unit.
        return Unit
    }

    /** Compares the published app version with the captured version code. */
    private suspend fun checkVersion(): Any? {
        val timestamp = timestampMillis
        val rootUrl = MoneywiseConfig.baseUrl("https://functions.example").trimEnd('/')
        var result: Any? = NoUpdate
        // A blank root URL, a thrown exception or a null fetch all leave the result at NoUpdate.
        if (rootUrl.isNotBlank()) {
            val remoteVersion = runCatching { this.fetchPublished(rootUrl) }.getOrNull()
            if (remoteVersion != null) {
                // Strictly greater, so remote 42 against captured 42 gives UpToDate. Remote 43
                // with minimum 43 gives AvailableVersion flagged true. A null minimum counts as 0,
                // which gives false for any positive captured code.
                result = if (remoteVersion.versionCode > timestamp) {
                    AvailableVersion(remoteVersion, (remoteVersion.minSupportedVersionCode ?: 0L) > timestamp)
                } else UpToDate
            }
        }
        return result
    }

    private fun fetchPublished(rootUrl: String): PublishedVersion? {
        val currentLocale = Locale.getDefault().language
        val apiEndpoint = URL("$rootUrl/moneywise_app_version?lang=$currentLocale")
        val connection = apiEndpoint.openConnection() as HttpURLConnection
        connection.connectTimeout = 8000
        connection.readTimeout = 10000
        connection.setRequestProperty("Accept", "application/json")
        try {
            // A non-200 status returns null without reading the body, and the finally block still
            // disconnects.
            if (connection.responseCode != 200) return null
            val payload = connection.inputStream.bufferedReader().readText()
            val jsonObj = JSONObject(payload)
            return PublishedVersion(
                versionCode = jsonObj.getLong("versionCode"),
                versionName = jsonObj.getString("versionName"),
                downloadUrl = jsonObj.optString("downloadUrl").takeIf { it.startsWith("https://") },
                minSupportedVersionCode = if (jsonObj.isNull("minSupportedVersionCode")) null else jsonObj.optLong("minSupportedVersionCode"),
                notes = jsonObj.optString("notes")
            )
        } finally {
            connection.disconnect()
        }
    }
}
