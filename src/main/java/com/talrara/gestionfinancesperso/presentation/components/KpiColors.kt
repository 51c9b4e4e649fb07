package com.talrara.gestionfinancesperso.presentation.components

import androidx.compose.ui.graphics.Color
import com.talrara.gestionfinancesperso.presentation.theme.Gold
import com.talrara.gestionfinancesperso.presentation.theme.GoldDeep
import com.talrara.gestionfinancesperso.presentation.theme.Income

/**
 * Palette sémantique des KPI et de la série de graphiques, pour un codage couleur cohérent.
 */
object KpiColors {
    val over = Color(0xFFC62828)
    val warn = Color(0xFFE65100)
    val ok = Income
    val Track = Color(0x1F8B6F38)

    /** Série de couleurs (camembert, barres). La première reprend l'or de marque. */
    val series = listOf(
        GoldDeep,
        Color(0xFF2E7D6B),
        Color(0xFFB5651D),
        Color(0xFF5C6BC0),
        Gold,
        Color(0xFF8D6E63),
        Color(0xFF00897B),
        Color(0xFF78909C),
    )

    /** > 100 % over, ≥ 85 % warn, sinon ok. */
    fun forPct(pct: Double): Color = when {
        // Over is checked first so that anything above 100 never lands in Warn. For example, 100.0
        // gives Warn, 100.1 gives Over and 84.9 gives Ok.
        pct > 100.0 -> over
        pct >= 85.0 -> warn
        else -> ok
    }
}
