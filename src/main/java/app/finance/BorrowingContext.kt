package app.finance

/**
 * Contexte d'emprunt : revenu, charges et crédits mensuels, rêve en cours et seuils à respecter.
 */
data class BorrowingContext(
    val currencyCode: String,
    val monthlyIncomeMinor: Long,
    val monthlyChargesMinor: Long,
    val monthlyCreditMinor: Long,
    val dreamMonthlyMinor: Long,
    val dreamTitle: String?,
    val thresholds: BorrowingThresholds,
) {
    /** Marge d'emprunt mensuelle avant de dépasser le seuil d'endettement (jamais négative). */
    fun maxCreditMinor(): Long =
        (monthlyIncomeMinor * thresholds.maxDebtRatioPct / 100L - monthlyCreditMinor)
            .coerceAtLeast(0L)

    /** Part du revenu déjà engagée en crédits, en %. */
    fun creditRatioPct(): Double =
        if (monthlyIncomeMinor <= 0) 0.0 else monthlyCreditMinor.toDouble() * 100.0 / monthlyIncomeMinor
}
