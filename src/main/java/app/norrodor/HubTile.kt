/*
 * Bundles a hub tile's string-resource label, optional subtitle, icon and click handler.
 */
package app.norrodor

import androidx.annotation.StringRes
import androidx.compose.ui.graphics.vector.ImageVector

data class HubTile(
    @StringRes val label: Int,
    val sub: String?,
    val icon: ImageVector,
    val onClick: () -> Unit
)
