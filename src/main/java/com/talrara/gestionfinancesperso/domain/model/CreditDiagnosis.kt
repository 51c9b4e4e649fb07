package com.talrara.gestionfinancesperso.domain.model

/** Croisement : ce qui a été reçu vs ce qui aurait été dû → coût réel caché. */
data class CreditDiagnosis(
    val paymentMinor: Long,
    val termMonths: Int,
    val firstDueEpochMs: Long,
    val principalMinor: Long,
    val nominalRateBps: Int,
    val rateBasis: RateBasis,
    val receivedMinor: Long?,
    val effectiveRateBps: Int?,
    val hiddenFeesMinor: Long?,
    val totalRepaidMinor: Long,
    val interestMinor: Long,
    /** Ce que le crédit vous coûte réellement. */
    val trueCostMinor: Long,
    val schedule: List<AmortizationLine>,
    val pastDueCount: Int,
    val warnings: Set<CreditWarning>
) {
    /** Montant effectivement “obtenu” pour calculer le véritable coût. */
    val obtainedMinor: Long get() = receivedMinor ?: principalMinor

    /** Taux “facial” à confronter (effectif si connu, sinon le nominal). */
    val headlineRateBps: Int get() = effectiveRateBps ?: nominalRateBps

    /**
     * Cost as a percentage of the amount obtained (received amount, else principal), e.g. 15 000
     * over 100 000 gives 15.0. A zero or negative amount obtained yields 0.0 instead of dividing
     * by zero.
     */
    val trueCostPct: Double
        get() = if (obtainedMinor <= 0) 0.0 else trueCostMinor.toDouble() * 100.0 / obtainedMinor
}
