/*
 * Carries one transfer between two accounts: minor-unit amount, currency, note, time and both
 * category ids.
 */
package app.model

data class AccountTransfer(
    val fromAccountId: Long,
    val toAccountId: Long,
    val amountMinor: Long,
    val currencyCode: String,
    val note: String?,
    val occurredAtEpochMs: Long,
    val categoryIdExpense: Long,
    val categoryIdIncome: Long
)
