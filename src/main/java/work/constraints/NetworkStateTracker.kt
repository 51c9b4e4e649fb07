/*
 * Builds a NetworkState snapshot from a ConnectivityManager. Connected and not-roaming come from
 * the deprecated activeNetworkInfo. Validated comes from the capabilities of the active network.
 * Metered comes from isActiveNetworkMetered.
 */
package work.constraints

import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import logging.WorkLogger
import netcompat.ActiveNetworkApi
import netcompat.NetworkApi
import networkstate.NetworkState

private val TAG: String = WorkLogger.tagWithPrefix("NetworkStateTracker")

fun ConnectivityManager.getActiveNetworkState(): NetworkState {
  @Suppress("deprecation")
  val networkInfo = activeNetworkInfo
  // A missing network info counts as not connected.
  var connected = networkInfo?.isConnected == true
  val validated: Boolean
  validated =
    try {
      val network = ActiveNetworkApi.getActiveNetwork(this)
      val capabilities = NetworkApi.getCapabilities(this, network)
      if (capabilities != null) {
        NetworkApi.hasCapability(capabilities, NetworkCapabilities.NET_CAPABILITY_VALIDATED)
      } else {
        // Without capabilities for the active network, the network counts as not validated.
        false
      }
    } catch (securityException: SecurityException) {
      // Reading the capabilities can throw a SecurityException; the network then counts as not validated.
      WorkLogger.get().error(TAG, "Unable to validate active network", securityException)
      false
    }
  val metered = isActiveNetworkMetered
  // A null networkInfo makes notRoaming false, so with no active network the result is
  // NetworkState(false, false, metered, false).
  val notRoaming = networkInfo != null && !networkInfo.isRoaming
  return NetworkState(connected, validated, metered, notRoaming)
}
