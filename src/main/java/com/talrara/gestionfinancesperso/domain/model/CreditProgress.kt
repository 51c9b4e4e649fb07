package com.talrara.gestionfinancesperso.domain.model

/**
 * Vue calculée d'un prêt : capital et intérêts payés, avancement (échéances acquittées),
 * encours résiduel, prochaine échéance et échéances en retard.
 */
data class CreditProgress(
    val credit: Credit,
    val installments: List<InstallmentProgress>,
    val paidCount: Int,
    val termCount: Int,
    val monthlyPaymentMinor: Long,
    /** Total à rembourser (toutes mensualités). */
    val totalToRepayMinor: Long,
    val repaidMinor: Long,
    val remainingMinor: Long,
    val principalRepaidMinor: Long,
    val principalRemainingMinor: Long,
    val interestPaidMinor: Long,
    val interestTotalMinor: Long,
    val overdueCount: Int,
    val next: CreditInstallment?,
    val lastDueEpochMs: Long?
) {
    /** Vrai coût = total à rembourser − montant réellement obtenu. */
    val trueCostMinor: Long get() = (totalToRepayMinor - credit.obtainedMinor).coerceAtLeast(0)

    /** frais retenus = capital − montant réellement versé (null si non saisi). */
    val withheldFeesMinor: Long? get() = credit.receivedMinor?.let { (credit.principalMinor - it).coerceAtLeast(0) }

    /**
     * Counts paid installments, not amounts: 6 paid of 24 gives 25.0. A zero term count returns
     * 0.0 instead of the NaN that dividing a Double by zero would produce.
     */
    val progressPct: Double
        get() = if (termCount == 0) 0.0 else paidCount * 100.0 / termCount
}
