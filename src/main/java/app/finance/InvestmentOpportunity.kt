package app.finance

/** Opportunité d'investissement ; les rendements sont en pourcentage. */
data class InvestmentOpportunity(
    val id: String,
    val countryCode: String,
    val title: String,
    val sector: String,
    val yieldMinPct: Double,
    val yieldMaxPct: Double,
    val riskLevel: Int,
    val horizonDays: Int,
    val liquidityScore: Int,
    val sourceLabel: String,
    val fetchedAtEpochMs: Long,
)
