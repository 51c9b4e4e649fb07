/*
 * Groups an amount, category id, epoch-millisecond time, ledger scope and optional note into one
 * immutable value.
 */
package app.dashboard

import app.finance.LedgerScope

data class ObligationPayDraft(
    val amountMinor: Long,
    val categoryId: Long,
    val occurredAtEpochMs: Long,
    val ledgerScope: LedgerScope,
    val note: String?,
)
