/*
 * Pairs a ym key with a net amount and nullable financial and debt amounts.
 */
package app.wealth

data class WealthPoint(
    val ym: String,
    val netMinor: Long,
    val financialMinor: Long?,
    val debtMinor: Long?,
)
