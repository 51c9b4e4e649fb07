/*
 * Bundles five no-argument navigation callbacks into one value that can be passed around.
 */
package app.settings

data class SettingsNav(
    val openCredit: () -> Unit,
    val capacity: () -> Unit,
    val household: () -> Unit,
    val commitments: () -> Unit,
    val creditTracking: () -> Unit,
)
