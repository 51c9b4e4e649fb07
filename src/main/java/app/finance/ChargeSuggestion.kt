/*
 * Holds one suggested charge with its category, average minor-unit amount, source and tracking
 * flags.
 */
package app.finance

data class ChargeSuggestion(
    val key: String,
    val title: String?,
    val category: Category,
    val budgetLineId: Long?,
    val averageMinor: Long,
    val optional: Boolean,
    val source: SuggestionSource,
    val alreadyTracked: Boolean,
)
