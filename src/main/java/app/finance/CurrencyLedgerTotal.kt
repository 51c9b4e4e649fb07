/*
 * Holds income and expense totals, in minor units, for one currency.
 */
package app.finance

data class CurrencyLedgerTotal(
    val currency: Currency,
    val incomeMinor: Long,
    val expenseMinor: Long,
)
