/*
 * Records a recent entry: category id, transaction type, minor-unit amount and label.
 */
package app.budget3

import app.finance.TransactionType

data class RecentEntry(val categoryId: Long, val kind: TransactionType, val amountMinor: Long, val label: String)
