/*
 * Holds the inputs for a single transaction as one immutable value.
 */
package app.model

import app.finance.EntrySource
import app.finance.LedgerScope

/**
 * Only the first six fields are required; ledgerScope defaults to HOUSEHOLD and every later link
 * or attachment defaults to null.
 */
data class NewTransaction(
    val amountMinor: Long,
    val currencyCode: String,
    val categoryId: Long,
    val note: String?,
    val occurredAtEpochMs: Long,
    val source: EntrySource,
    val ledgerScope: LedgerScope = LedgerScope.HOUSEHOLD,
    val splitGroupId: Long? = null,
    val budgetLineId: Long? = null,
    val accountId: Long? = null,
    val commitmentId: Long? = null,
    val attachmentUri: String? = null,
)
