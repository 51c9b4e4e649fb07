/*
 * Defines the app's palette as Compose colors: a few literal ARGB values, plus aliases that reuse
 * those values under other names, so the theme and the screens draw on one shared set.
 */
package com.talrara.gestionfinancesperso.presentation.theme

import androidx.compose.ui.graphics.Color

val Paper = Color(0xFFF7F5F0)
val GoldDeep = Color(0xFF8B6F38)
val Gold = Color(0xFFC5A059)
val GoldBright = Color(0xFFE5C483)
val Bronze = Color(0xFF5D4037)
val GoldMuted = Color(0xFF9A7B3E)

/**
 * The Teal, Emerald, Sand, Ink and Muted names are aliases of the gold and paper values above, not
 * separate colors.
 */
val TealDark = GoldDeep
val Teal = Gold
val TealContainer = GoldBright

val Emerald = Teal
val EmeraldBright = TealContainer


val Sand = Paper
val Ink = Bronze
val Muted = GoldMuted

val Expense = Color(0xFF8B4513)
val Income = Color(0xFF2E7D32)

val CardGradientStart = Color(0xFFF3EBD9)
val CardGradientEnd = GoldBright

val ObligationCritical = TealDark
val ObligationSecondary = Emerald
val ObligationDiscretionary = Color(0xFF78909C)
