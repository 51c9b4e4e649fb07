package com.talrara.gestionfinancesperso.domain.model

/**
 * Vue portefeuille sur tous les prêts — dette totale restante, capital et intérêts,
 * taux d'endettement, échéance la plus proche et nombre d'échéances en retard.
 */
data class CreditPortfolio(
    val credits: List<CreditProgress>,
    val totalRemainingMinor: Long,
    val totalMonthlyMinor: Long,
    val totalRepaidMinor: Long,
    val totalToRepayMinor: Long,
    /** taux d'endettement (%) ; null si non disponible. */
    val debtRatioPct: Double?,
    /** capital total emprunté. */
    val totalPrincipalMinor: Long = credits.sumOf { it.credit.principalMinor },
    /** montant réellement obtenu. */
    val totalObtainedMinor: Long = credits.sumOf { it.credit.obtainedMinor },
    /** intérêts prévus au total (échéancier). */
    val totalInterestMinor: Long = credits.sumOf { it.interestTotalMinor },
    /** coût réel = total à rembourser − montant obtenu. */
    val totalTrueCostMinor: Long = credits.sumOf { it.trueCostMinor },
    /** intérêts encore à payer (prévus − déjà payés). */
    val interestRemainingMinor: Long = credits.sumOf { it.interestTotalMinor - it.interestPaidMinor },
    val overdueCount: Int = credits.sumOf { it.overdueCount },
    /** prochaine échéance la plus proche tous prêts confondus. */
    val nextDue: CreditInstallment? = credits.mapNotNull { it.next }.minByOrNull { it.dueEpochMs }
) {
    /** avancement global du remboursement (%). */
    val progressPct: Double
        get() = if (totalToRepayMinor <= 0L) 0.0 else totalRepaidMinor * 100.0 / totalToRepayMinor
    /** coût réel / montant obtenu (%). */
    val costPct: Double
        get() = if (totalObtainedMinor <= 0L) 0.0 else totalTrueCostMinor * 100.0 / totalObtainedMinor
    // True when the remaining debt summed over all credits is above zero. An empty list or fully
    // repaid loans give false, so it reflects the portfolio as a whole rather than any single
    // loan.
    val hasActive: Boolean get() = totalRemainingMinor > 0L

    // On the same percent scale as debtRatioPct (33.0, not 0.33), so the two can be compared
    // directly.
    companion object {
        /** seuil d'endettement (%). */
        const val DEBT_RATIO_LIMIT_PCT = 33.0
    }
}
