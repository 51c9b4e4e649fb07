package app.dashboard.ui

import androidx.compose.ui.graphics.Color

/** Accent colours of the reminder rows: a pale night blue behind dark indigo text. */
object AccentColors {
    val nightBackground = Color(0xFFECEBFA)
    val nightBorder = Color(0xFFCFCCF0)
}
