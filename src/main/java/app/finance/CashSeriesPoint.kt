/*
 * Holds one monthly cash-balance point in minor units, flagged as actual or not.
 */
package app.finance

data class CashSeriesPoint(
    val year: Int,
    val month: Int,
    val label: String,
    val balanceMinor: Long,
    val isActual: Boolean,
)
