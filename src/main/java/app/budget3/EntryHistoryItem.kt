/*
 * One recorded entry: category, kind, amount, time and optional note.
 */
package app.budget3

import app.finance.TransactionType

data class EntryHistoryItem(
    val categoryId: Long,
    val kind: TransactionType,
    val amountMinor: Long,
    val epochMs: Long,
    val note: String?
)
