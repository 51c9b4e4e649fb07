package app.finance

/** Opportunité d'investissement appliquée au profil du groupe : rendement net
 *  attendu + compatibilité de profil de risque. */
data class MatchedOpportunity(
    val opportunity: InvestmentOpportunity,
    val expectedNetYieldPct: Double,
    val fitsRisk: Boolean,
)
