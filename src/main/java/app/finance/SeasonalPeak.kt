package app.finance

/** Biais saisonnier détecté pour un mois à venir. */
data class SeasonalPeak(
    val year: Int,
    val month: Int,
    val coefficient: Double,
    val extraMinor: Long,
    val monthsUntil: Int,
    val ristourneMonthlyMinor: Long,
    val event: SeasonEvent?,
)
