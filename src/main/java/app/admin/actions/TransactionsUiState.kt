/*
 * Holds one snapshot of the transactions screen: the selected cycle period and scope, the loaded
 * journal and entries, the sort order, the kind filter and pending split reviews.
 */
package app.admin.actions

import app.finance.Currency
import app.finance.JournalEntry
import app.finance.JournalMonth
import app.finance.LedgerScope

internal data class TransactionsUiState(
    val loading: Boolean,
    val year: Int,
    val month: Int,
    val scope: LedgerScope,
    val currency: Currency?,
    val journal: JournalMonth?,
    val entries: List<JournalEntry>,
    val monthlyOut: ArrayList<Long>,
    val sort: SortOrder,
    val kindFilter: KindFilter,
    val splitsToReview: List<SplitReview>,
)
