package app.investment

/** Brouillon d'un track utilisateur. */
data class NewInvestmentTrack(
    val zoneCode: String,
    val label: String,
    val description: String?,
    val yieldMinPct: Double,
    val yieldMaxPct: Double,
    val riskLevel: Int,
    val liquidityScore: Int,
    val horizonMonths: Int,
    val minTicketMajor: Long? = null,
)
