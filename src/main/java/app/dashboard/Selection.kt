package app.dashboard

import app.finance.LedgerScope

/**
 * Sélection courante : l'année et le mois optionnel (null = année entière) définissent la
 * période ; [scope] indique la portée retenue.
 */
data class Selection(
    val year: Int,
    val month: Int?,
    val scope: LedgerScope,
)
