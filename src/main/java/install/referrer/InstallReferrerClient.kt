/*
 * Reads the Play install referrer once and stores any invite code found in it as a pending code.
 * fetchInstallReferrer checks the stored checked flag, then suspends on startConnection.
 * startConnection wraps the callback-based Play client in a cancellable coroutine. Only the
 * NULL_STRING sentinel ends the run early and leaves the flag unset; any other outcome marks the
 * check as done.
 */
package install.referrer

import android.content.Context
import app.budget3.InviteCodes
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.suspendCancellableCoroutine
import app.flow.PreferencesRepository
import androidx.datastore.preferences.core.edit
import com.android.installreferrer.api.InstallReferrerClient as PlayReferrerClient
import com.android.installreferrer.api.InstallReferrerStateListener
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject
import javax.inject.Singleton
import kotlin.coroutines.resume

@Singleton
class InstallReferrerClient @Inject constructor(
  @ApplicationContext @JvmField val context: Context?,
  @JvmField val prefs: PreferencesRepository
) {

  suspend fun fetchInstallReferrer() {
    val checked = prefs.installReferrerChecked.first()
    // Nothing is fetched once the referrer was checked.
    if (checked) return

    // If startConnection throws, runCatching turns that into null rather than NULL_STRING, so the
    // run continues and still sets the checked flag.
    val referrerUrl = runCatching { startConnection() }.getOrNull()
    if (referrerUrl === NULL_STRING) return

    InviteCodes.extractCode(referrerUrl)?.let { code ->
      prefs.setPendingInviteCode(code)
    }

    // INSTALL_REFERRER_CHECKED is set whether or not a code was found.
    prefs.dataStore.edit { it[PreferencesRepository.INSTALL_REFERRER_CHECKED] = true }
  }

  /**
   * Resumes once with the referrer text, with null when reading it fails after an OK setup, or
   * with NULL_STRING when setup fails or the service disconnects.
   */
  suspend fun startConnection(): String? =
    suspendCancellableCoroutine { continuation ->
      val client = PlayReferrerClient.newBuilder(context).build()
      client.startConnection(object : InstallReferrerStateListener {
        // A service that is missing or refuses the connection reports NULL_STRING, so the
        // referrer is asked again at the next start.
        override fun onInstallReferrerSetupFinished(responseCode: Int) {
          val referrer = if (responseCode == PlayReferrerClient.InstallReferrerResponse.OK) {
            runCatching { client.installReferrer.installReferrer }.getOrNull()
          } else {
            NULL_STRING
          }
          runCatching { client.endConnection() }
          // The isActive check avoids resuming a cancelled or already-resumed continuation, for
          // example when a disconnect follows setup.
          if (continuation.isActive) continuation.resume(referrer)
        }

        override fun onInstallReferrerServiceDisconnected() {
          runCatching { client.endConnection() }
          if (continuation.isActive) continuation.resume(NULL_STRING)
        }
      })
      // Closes the Play connection when the caller is cancelled before either callback arrives.
      continuation.invokeOnCancellation { runCatching { client.endConnection() } }
    }

  companion object {

    // Compared by reference in fetchInstallReferrer.
    @JvmField
    val NULL_STRING = String(charArrayOf('\u0000'))
  }
}
