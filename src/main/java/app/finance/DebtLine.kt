package app.finance

/**
 * Une ligne de dette vers un créancier : restant dû, type de financement et
 * actifs couvrant ce crédit ([coveringAssets]).
 */
data class DebtLine(
    val creditId: Long,
    val label: String,
    val remainingMinor: Long,
    val financing: FinancingType,
    /** Part du restant couverte par les actifs liés à ce crédit. */
    val coveredMinor: Long,
    /** Actifs liés qui couvrent ce crédit. */
    val coveringAssets: List<String>,
)
