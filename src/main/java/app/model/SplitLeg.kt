/*
 * Holds one leg of a split: category, amount and optional note.
 */
package app.model

data class SplitLeg(
    val categoryId: Long,
    val amountMinor: Long,
    val note: String?,
)
