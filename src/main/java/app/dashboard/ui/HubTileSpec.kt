package app.dashboard.ui

import androidx.compose.ui.graphics.vector.ImageVector

/**
 * Data spec for a hub tile (label + icon + optional sub + badge).
 */
data class HubTileSpec(
    val label: String,
    val icon: ImageVector,
    val sub: String? = null,
    val badge: Int = 0,
    val ai: Boolean = false,
    val locked: Boolean = false,
    val filled: Boolean = false,
    val onClick: () -> Unit,
)
