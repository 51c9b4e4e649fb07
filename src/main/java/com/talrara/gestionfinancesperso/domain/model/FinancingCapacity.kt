package com.talrara.gestionfinancesperso.domain.model

/**
 * Capacité de financement mensuelle.
 * [overCommitted] est vrai quand [availableMinor] est négatif.
 */
data class FinancingCapacity(
    val monthlyIncomeMinor: Long,
    val monthlyChargesMinor: Long,
    val monthlyCreditMinor: Long,
    val availableMinor: Long,
    val currencyCode: String
) {
    /**
     * Zero available is not over-committed; only availableMinor is checked, not the other fields.
     */
    val overCommitted: Boolean get() = availableMinor < 0L
}
