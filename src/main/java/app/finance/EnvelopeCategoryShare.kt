/*
 * Pairs a Category with its minor-unit amount, percentage share and count.
 */
package app.finance

data class EnvelopeCategoryShare(
    val category: Category,
    val amountMinor: Long,
    val sharePct: Double,
    val count: Int,
)
