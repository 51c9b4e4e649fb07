/*
 * Describes a minor-unit amount for goalId; fromAccountId may be null.
 */
package app.model

data class DreamSavingsMove(
    val amountMinor: Long,
    val currencyCode: String,
    val fromAccountId: Long?,
    val goalId: Long,
    val accountName: String,
    val note: String?
)
