/*
 * Describes one prioritized action of a given type; every optional field defaults to null, and
 * applicable defaults to false.
 */
package app.finance

data class DafAction(
    val key: String,
    val type: ActionType,
    val priority: Int,
    val amountMinor: Long? = null,
    val lineId: Long? = null,
    val label: String? = null,
    val targetKind: EnvelopeKind? = null,
    val currentMonthlyMinor: Long? = null,
    val proposedMonthlyMinor: Long? = null,
    val applicable: Boolean = false,
)
