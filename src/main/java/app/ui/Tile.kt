package app.ui

import androidx.compose.ui.graphics.vector.ImageVector

/** A page-launcher tile: an icon, a label and a count badge. */
data class Tile(val section: Tab, val label: Int, val icon: ImageVector, val badge: Int)
