package app.finance

/** Agrégat du portefeuille de crédits. */
data class CreditPortfolio(
    val credits: List<CreditProgress>,
    val totalRemainingMinor: Long,
    val totalMonthlyMinor: Long,
    val totalRepaidMinor: Long,
    val totalToRepayMinor: Long,
    val debtRatioPct: Double?,
    /** Sommes directes sur les crédits, sans conversion. */
    val totalPrincipalMinor: Long = credits.sumOf { it.credit.principalMinor },
    val totalObtainedMinor: Long = credits.sumOf { it.credit.receivedMinor ?: it.credit.principalMinor },
    val totalInterestMinor: Long = credits.sumOf { it.interestTotalMinor },
    // Plancher à 0 : jamais un coût réel négatif dans la vue d'ensemble.
    val totalTrueCostMinor: Long = credits.sumOf {
        (it.totalToRepayMinor - (it.credit.receivedMinor ?: it.credit.principalMinor)).coerceAtLeast(0L)
    },
    val interestRemainingMinor: Long = credits.sumOf { it.interestTotalMinor - it.interestPaidMinor },
    val overdueCount: Int = credits.sumOf { it.overdueCount },
    val nextDue: CreditInstallment? = credits.mapNotNull { it.next }.minByOrNull { it.dueEpochMs },
) {
    // Percentage of the total to repay that is already repaid, e.g. 250000 of 1000000 gives 25.0.
    // Returns 0.0 when the total is zero or negative, so it never divides by zero. It is not
    // capped, so it can exceed 100.
    val repaidPct: Double
        get() = if (totalToRepayMinor <= 0L) 0.0 else totalRepaidMinor * 100.0 / totalToRepayMinor
}
