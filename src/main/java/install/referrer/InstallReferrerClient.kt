package install.referrer

import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import callbacks.ReferrerCallback
import cancellation.ServiceCancelHandler
import app.budget3.InviteCodes
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.suspendCancellableCoroutine
import app.flow.PreferencesRepository
import referrerapi.ReferrerService
import referrerclient.ConnectionState
import referrerservice.ReferrerServiceConnection
import support.AnnualReportContinuation
import support.InstallLog

class InstallReferrerClient(
  @JvmField val context: Context?,
  @JvmField val prefs: PreferencesRepository
) {

  suspend fun fetchInstallReferrer() {
    val hasAnalytics = prefs.analyticsFlow.first()
    // Nothing is fetched when the first analyticsFlow value is true.
    if (hasAnalytics) return

    // Any exception from startConnection becomes null here.
    val referrerUrl = runCatching { startConnection() }.getOrNull()
    // Only the NULL_STRING instance itself stops here. A null result or another string with the
    // same content continues.
    if (referrerUrl === NULL_STRING) return

    InviteCodes.extractCode(referrerUrl)?.let { code ->
      prefs.removeString(code)
    }

    // REFERRER_CHECKED is set whether or not a code was found.
    AnnualReportContinuation.edit(prefs.dataStore) { it[PreferencesRepository.REFERRER_CHECKED] = true }
  }

  suspend fun startConnection(): String? =
    suspendCancellableCoroutine { continuation ->
      val connectionState = ConnectionState(context)
      val callback = ReferrerCallback(25, continuation, connectionState)
      val serviceContext = connectionState.context as Context
      val state = connectionState.state
      // Reuse is allowed only in state 2 with both service and connection present. Setup then
      // reports 0 without binding again.
      if (state == 2 && (connectionState.service as ReferrerService?) != null &&
        (connectionState.connection as ReferrerServiceConnection?) != null
      ) {
        InstallLog.verbose("Service connection is valid. No need to re-initialize.")
        callback.onSetupFinished(0)
      } else if (state == 1) {
        InstallLog.warn("Client is already in the process of connecting to the service.")
        callback.onSetupFinished(3)
      } else if (state == 3) {
        InstallLog.warn("Client was already closed and can't be reused. Please create another instance.")
        callback.onSetupFinished(3)
      } else {
        InstallLog.verbose("Starting install referrer service setup.")

        val intent = Intent("com.google.android.finsky.BIND_GET_INSTALL_REFERRER_SERVICE").apply {
          component =
            ComponentName("com.android.vending", "com.google.android.finsky.externalreferrer.GetInstallReferrerService")
        }

        // Only the first matching service is used. No match reports 2.
        val serviceInfo = serviceContext.packageManager.queryIntentServices(intent, 0)?.getOrNull(0)?.serviceInfo

        if (serviceInfo != null) {
          val packageName = serviceInfo.packageName
          val className = serviceInfo.name
          var compatible = false
          // The service must come from that exact package. A missing package counts as
          // incompatible.
          if ("com.android.vending" == packageName && className != null) {
            val packageInfo = try {
              @Suppress("DEPRECATION")
              serviceContext.packageManager.getPackageInfo("com.android.vending", PackageManager.GET_META_DATA)
            } catch (e: PackageManager.NameNotFoundException) {
              null
            }

            // The package's versionCode must be at least 80837300.
            compatible = packageInfo != null && packageInfo.versionCode >= 80837300
          }

          if (compatible) {
            val connection = ReferrerServiceConnection(connectionState, callback)
            // The connection is stored on the state before bindService runs.
            connectionState.connection = connection
            try {
              // Intent(intent) passes a copy. Flag 1 is Context.BIND_AUTO_CREATE.
              if (serviceContext.bindService(Intent(intent), connection, 1)) {
                InstallLog.verbose("Service was bonded successfully.")
              } else {
                InstallLog.warn("Connection to service is blocked.")
                // Each failed path resets state to 0 before reporting its code: 1 blocked, 4 no
                // permission, 2 unavailable or incompatible.
                connectionState.state = 0
                callback.onSetupFinished(1)
              }
            } catch (e: SecurityException) {
              InstallLog.warn("No permission to connect to service.")
              connectionState.state = 0
              callback.onSetupFinished(4)
            }
          } else {
            InstallLog.warn("Play Store missing or incompatible. Version 8.3.73 or later required.")
            connectionState.state = 0
            callback.onSetupFinished(2)
          }
        } else {
          connectionState.state = 0
          InstallLog.verbose("Install Referrer service unavailable on device.")
          callback.onSetupFinished(2)
        }
      }
      // The handler is registered after setup has started, so cancellation can reach this
      // connectionState.
      continuation.invokeOnCancellation(ServiceCancelHandler(this, connectionState))
    }

  companion object {

    // Compared by reference in fetchInstallReferrer.
    @JvmField
    val NULL_STRING = String(charArrayOf('\u0000'))
  }
}
