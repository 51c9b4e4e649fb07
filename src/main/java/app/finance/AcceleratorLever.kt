package app.finance

/**
 * Un levier d'accélération : son [type], l'élément visé ([refId]), un versement mensuel
 * ([monthlyMinor]) ou une part ([pct]), sa justification ([why]), le gain en mois
 * ([monthsSooner]), une fourchette de rendement indicative ([yieldMinPct]..[yieldMaxPct])
 * et un niveau de [risk].
 */
data class AcceleratorLever(
    val type: LeverType,
    val refId: String,
    val monthlyMinor: Long?,
    val pct: Int?,
    val why: String,
    val monthsSooner: Int?,
    val yieldMinPct: Double?,
    val yieldMaxPct: Double?,
    val risk: Int?,
)
