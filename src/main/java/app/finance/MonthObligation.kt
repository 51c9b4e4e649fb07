package app.finance

/**
 * One obligation falling inside a month: its source, title, amount, tier
 * and whether it has been acknowledged.
 */
data class MonthObligation(
    val sourceType: String,
    val sourceId: String,
    val title: String,
    val amountMinor: Long,
    val tier: Priority,
    val acknowledged: Boolean,
    /** Optional links to related records. */
    val categoryId: Long? = null,
    val dayKey: String? = null,
    val creditId: Long? = null,
    val commitmentId: Long? = null,
    val budgetLineId: Long? = null,
)
