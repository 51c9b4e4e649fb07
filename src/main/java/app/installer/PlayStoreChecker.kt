package app.installer

import android.content.Context
import android.os.Build

/**
 * Détermine si l'app a été installée depuis le Play Store.
 */
class PlayStoreChecker(private val context: Context) {

    /**
     * Any exception from the package manager lookup yields false instead of propagating.
     */
    fun isInstalledFromPlayStore(): Boolean = runCatching {
        // getInstallSourceInfo exists from API 30 (R); older releases need the deprecated call.
        val source = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            context.packageManager.getInstallSourceInfo(context.packageName).installingPackageName
        } else {
            @Suppress("DEPRECATION")
            context.packageManager.getInstallerPackageName(context.packageName)
        }
        // A null installer, such as a sideloaded install, compares unequal and gives false.
        source == "com.android.vending"
    }.getOrDefault(false)
}
