/*
 * Immutable category record; displayName and groupId are nullable, so callers must handle their
 * absence.
 */
package app.finance

data class Category(
    val id: Long,
    val code: String,
    val nameResName: String,
    val kind: TransactionType,
    val iconName: String,
    val sortOrder: Int,
    val archived: Boolean,
    val obligationTier: Priority,
    val displayName: String?,
    val isUserDefined: Boolean,
    val groupId: Long?,
)
