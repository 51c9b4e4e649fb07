package app.finance

/**
 * Capacité d'auto-financement : la part du revenu récurrent qui n'est engagée
 * ni en charges fixes ni dans le service d'un crédit, et qui reste donc
 * **librement disponible**.
 */
data class FinancingCapacity(
    val monthlyIncomeMinor: Long,
    val monthlyChargesMinor: Long,
    val monthlyCreditMinor: Long,
    val availableMinor: Long,
    val currencyCode: String,
)
