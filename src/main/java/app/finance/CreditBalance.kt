/*
 * Remaining minor-unit amount of one credit, with label and financing type.
 */
package app.finance

data class CreditBalance(val creditId: Long, val label: String, val remainingMinor: Long,
                         val financing: FinancingType)
