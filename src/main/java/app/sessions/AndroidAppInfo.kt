/*
 * Carries the app's package, version and build strings, the device manufacturer (by default
 * Build.MANUFACTURER) and details of the current process and of the app's processes.
 */
package app.sessions

import android.os.Build

data class AndroidApplicationInfo(
    val packageName: String,
    val versionName: String,
    val appBuildVersion: String,
    val deviceManufacturer: String = Build.MANUFACTURER,
    val currentProcessDetails: ProcessDetails,
    val appProcessDetails: ArrayList<ProcessDetails>,
)
