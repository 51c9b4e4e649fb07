package com.talrara.gestionfinancesperso.data.update

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import com.talrara.gestionfinancesperso.data.remote.MoneywiseConfig
import com.talrara.gestionfinancesperso.domain.util.AppUpdates
import com.talrara.gestionfinancesperso.domain.util.PublishedVersion
import com.talrara.gestionfinancesperso.domain.util.UpdateStatus
import dagger.hilt.android.qualifiers.ApplicationContext
import java.io.BufferedReader
import java.io.InputStreamReader
import java.net.HttpURLConnection
import java.net.URL
import java.util.Locale
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.json.JSONObject

/**
 * Vérifie si une version plus récente est disponible, via l'endpoint PUBLIC
 * `/moneywise_app_version`.
 *
 * - **Installé depuis le Play Store** → [installedFromPlay] renvoie true et
 *   [downloadIntent] ouvre la fiche du store.
 * - **Sinon** → lecture de la version publiée ; [downloadIntent] ouvre le
 *   `downloadUrl`.
 *
 * Sans URL d'API configurée → [UpdateStatus.Failed]. Un échec réseau ou JSON
 * est traité comme une version publiée absente.
 */
@Singleton
class AppUpdateChecker @Inject constructor(
    @ApplicationContext private val context: Context,
) {

    /**
     * Runs on the IO dispatcher. Network errors, timeouts, a non-200 reply, or a missing
     * versionCode or versionName all end up as a null published version passed to decide.
     */
    suspend fun check(installedCode: Long): UpdateStatus = withContext(Dispatchers.IO) {
        // With no configured API URL, no request is made and the result is always Failed.
        if (!MoneywiseConfig.hasApiUrl) return@withContext UpdateStatus.Failed
        val published = runCatching {
            val url = URL("${MoneywiseConfig.apiBaseUrl}/moneywise_app_version?lang=${Locale.getDefault().language}")
            (url.openConnection() as HttpURLConnection).run {
                connectTimeout = 8_000
                readTimeout = 10_000
                setRequestProperty("Accept", "application/json")
                try {
                    // Returning null here still runs the finally block, so the connection is
                    // released.
                    if (responseCode != HttpURLConnection.HTTP_OK) return@runCatching null
                    val json = inputStream.bufferedReader().readText().let(::JSONObject)
                    PublishedVersion(
                        versionCode = json.getLong("versionCode"),
                        versionName = json.getString("versionName"),
                        downloadUrl = json.optString("downloadUrl").takeIf { it.startsWith("https://") },
                        minSupportedVersionCode = json.takeUnless { it.isNull("minSupportedVersionCode") }
                            ?.optLong("minSupportedVersionCode"),
                        notes = json.optString("notes"),
                    )
                } finally {
                    disconnect()
                }
            }
        }.getOrNull()
        AppUpdates.decide(installedCode, published)
    }

    /** Vrai quand l'app a été installée par le Play Store. */
    fun installedFromPlay(): Boolean = runCatching {
        @Suppress("DEPRECATION")
        val installer = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R)
            // Uses getInstallSourceInfo on API 30 and above, and the deprecated
            // getInstallerPackageName below that.
            context.packageManager.getInstallSourceInfo(context.packageName).installingPackageName
        else context.packageManager.getInstallerPackageName(context.packageName)
        // Any lookup exception counts as not installed from Play.
        installer == "com.android.vending"
    }.getOrDefault(false)

    /**
     * Intent de mise à jour hors-Play : ouvre le `downloadUrl` de l'APK.
     * `null` si aucun lien.
     */
    fun downloadIntent(version: PublishedVersion?): Intent? {
        // Un build installé depuis le Play Store : on ouvre la fiche du store.
        val data = if (installedFromPlay()) {
            // Play installs always open the store listing, even when version is null.
            android.net.Uri.parse("market://details?id=${context.packageName}")
        } else {
            val link = version?.downloadUrl ?: return null
            android.net.Uri.parse(link)
        }
        // NEW_TASK is required because the context here is the application context, not an
        // Activity.
        return Intent(Intent.ACTION_VIEW, data).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
    }
}
