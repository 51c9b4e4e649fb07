package com.talrara.gestionfinancesperso.domain.model

/** Une opportunité avec son rendement net attendu et sa compatibilité au risque. */
data class MatchedOpportunity(
    val opportunity: InvestmentOpportunity,
    /** Rendement net estimé, en pourcentage. */
    val expectedNetYieldPct: Double,
    /** Vrai si l'opportunité convient au profil de risque. */
    val fitsRisk: Boolean,
)
