/*
 * Shares one currency, time, scope and optional budget line across several SplitLeg entries; legs
 * is a mutable ArrayList.
 */
package app.model

import app.finance.EntrySource
import app.finance.LedgerScope

data class NewSplitTransaction(
    val currencyCode: String,
    val occurredAtEpochMs: Long,
    val source: EntrySource,
    val ledgerScope: LedgerScope,
    val budgetLineId: Long?,
    val legs: ArrayList<SplitLeg>,
)
