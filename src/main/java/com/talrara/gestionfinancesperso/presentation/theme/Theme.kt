/*
 * Wraps content in MaterialTheme, choosing a light or dark color scheme built from the palette in
 * Color.kt and applying the shared Typography. The system dark-mode setting is the default, but a
 * caller can force either scheme through darkTheme.
 */
package com.talrara.gestionfinancesperso.presentation.theme

import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.material3.ColorScheme
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.darkColorScheme
import androidx.compose.material3.lightColorScheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color

private val LightColors: ColorScheme = lightColorScheme(
    primary = GoldDeep, onPrimary = Color.White,
    primaryContainer = GoldBright, onPrimaryContainer = Bronze,
    secondary = Gold, onSecondary = Bronze,
    background = Paper, onBackground = Bronze,
    surface = Color(0xFFFFFCF7), onSurface = Bronze,
    onSurfaceVariant = GoldMuted,
    error = Expense, onError = Color.White
)

/**
 * Roles left out here, including onError, keep the darkColorScheme defaults.
 */
private val DarkColors: ColorScheme = darkColorScheme(
    primary = GoldBright, onPrimary = Bronze,
    primaryContainer = GoldDeep, onPrimaryContainer = Paper,
    secondary = Gold, onSecondary = Bronze,
    background = Color(0xFF1A1612), onBackground = Paper,
    surface = Color(0xFF24201A), onSurface = Paper,
    onSurfaceVariant = GoldBright,
    error = Expense
)

@Composable
fun GestionFinancesTheme(
    darkTheme: Boolean = isSystemInDarkTheme(),
    content: @Composable () -> Unit
) {
    // Only the colors and typography are set, so shapes stay at the MaterialTheme default.
    MaterialTheme(
        colorScheme = if (darkTheme) DarkColors else LightColors,
        typography = Typography,
        content = content
    )
}
