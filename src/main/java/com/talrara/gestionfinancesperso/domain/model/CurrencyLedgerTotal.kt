package com.talrara.gestionfinancesperso.domain.model

/**
 * Totaux agrégés de transactions pour UNE devise. Les montants sont en
 * entiers "minor units".
 *
 * Chaque `CurrencyLedgerTotal` porte SES propres revenus/dépenses.
 */
data class CurrencyLedgerTotal(
    val currency: Currency,
    val incomeMinor: Long,
    val expenseMinor: Long
) {
    /**
     * Negative when expenses exceed income, e.g. 1000 - 1500 gives -500 minor units.
     */
    val balanceMinor: Long get() = incomeMinor - expenseMinor
}
