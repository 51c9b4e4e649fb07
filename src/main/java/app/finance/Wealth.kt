package app.finance

import app.wealth.WealthPoint

/**
 * Patrimoine de l'utilisateur.
 *   total de dettes = capital restant dû des crédits + dette de ristourne (ristourneDebtMinor)
 */
data class Wealth(
    val availableMinor: Long,
    val savingsMinor: Long,
    val ristourneLockedMinor: Long,        // argent encore bloqué
    val creditsRemainingMinor: Long,       // capital restant des crédits ouverts
    val ristourneDebtMinor: Long,          // dette envers la cagnotte
    val heldAssetsMinor: Long,             // titres en détention
    val history: List<WealthPoint> = emptyList(),  // courbe du patrimoine
) {
    /**
     * Computed on every read, so copies stay consistent with both inputs. Example: 150000 credit +
     * 20000 ristourne debt = 170000.
     */
    val totalDebtMinor: Long get() = creditsRemainingMinor + ristourneDebtMinor

    /**
     * withHistory replaces any existing curve and keeps every other field.
     */
    companion object {
        /** Ajoute la courbe sauvegardée à un patrimoine calculé. */
        fun withHistory(base: Wealth, history: List<WealthPoint>) =
            base.copy(history = history)
    }
}
