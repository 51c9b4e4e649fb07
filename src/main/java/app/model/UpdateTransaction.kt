/*
 * Holds the fields for updating one transaction: minor-unit amount, currency, category, time,
 * scope and optional links.
 */
package app.model

import app.finance.LedgerScope

data class UpdateTransaction(
    val id: Long,
    val amountMinor: Long,
    val currencyCode: String,
    val categoryId: Long,
    val note: String?,
    val occurredAtEpochMs: Long,
    val ledgerScope: LedgerScope,
    val budgetLineId: Long?,
    val accountId: Long?,
    val attachmentUri: String?,
)
