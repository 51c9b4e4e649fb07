package com.talrara.gestionfinancesperso.domain.model

import app.finance.FinancingType
import app.finance.InterestBasis
import app.finance.LenderType

// --- Credit ---

/**
 * Crédit bancaire d'un utilisateur.
 *
 * @param receivedMinor argent réellement reçu ; null → [principalMinor].
 * @param effectiveRateBps taux effectif en points de base, ou null.
 * @param rateEstimated true si le taux effectif a été estimé.
 */
data class Credit(
    val id: Long,
    val bankName: String,
    val principalMinor: Long,
    val annualRateBps: Int,
    val termMonths: Int,
    val firstDueEpochMs: Long,
    val currencyCode: String,
    val source: CreditSource,
    val createdAtEpochMs: Long,
    val receivedMinor: Long? = null,
    val effectiveRateBps: Int? = null,
    val rateEstimated: Boolean = false,
    val lenderType: LenderType = LenderType.BANK,
    val interestBasis: InterestBasis = InterestBasis.ANNUAL,
    val financing: FinancingType = FinancingType.UNSPECIFIED,
) {
    /**
     * Money actually obtained: receivedMinor when set, otherwise principalMinor. For example,
     * principal 500000 gives 500000 when received is null, and 480000 when received is 480000.
     */
    val obtainedMinor: Long get() = receivedMinor ?: principalMinor
}
