package app.finance

/**
 * Profil de saisonnalité : un coefficient par mois.
 * > 1 = mois de surcroît dépensier, < 1 = mois creux.
 */
data class SeasonalityProfile(
    val coefficients: ArrayList<Double>,    // index 0 ↔ janvier
    val source: SeasonalitySource,
    val historyMonths: Int,                 // mois d'historique utilisés
    val personalWeight: Double,             // poids du perso dans le mélange
    val events: List<SeasonEvent>,
) {
    /** Coefficient du mois `month` (à partir de 1) ; 1.0 hors plage. */
    fun coefficientAt(month: Int): Double = coefficients.getOrElse(month - 1) { 1.0 }

    /** `true` quand tous les coefficients sont ≈ 1 (aucun relief à afficher). */
    val isNeutral: Boolean get() = coefficients.all { kotlin.math.abs(it - 1.0) < 0.05 }
}
