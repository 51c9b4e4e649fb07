/*
 * Holds the state of a monthly journal screen: the chosen year and month, ledger scope, currency,
 * loaded entries, twelve monthly totals, sort order, direction filter and splits to review.
 */
package com.talrara.gestionfinancesperso.presentation.transactions

import com.talrara.gestionfinancesperso.domain.model.Currency
import com.talrara.gestionfinancesperso.domain.model.JournalEntry
import com.talrara.gestionfinancesperso.domain.model.JournalMonth
import com.talrara.gestionfinancesperso.domain.model.LedgerScope
import java.util.Calendar

/**
 * Defaults are evaluated on each construction, so a state built without arguments takes today's
 * year and month, with month converted from Calendar's 0-based value (January is 0, giving 1),
 * starts in loading, and holds twelve zero totals.
 */
data class TransactionsUiState(
    val loading: Boolean = true,
    val year: Int = Calendar.getInstance().get(Calendar.YEAR),
    val month: Int = Calendar.getInstance().get(Calendar.MONTH) + 1,
    val scope: LedgerScope = LedgerScope.ALL,
    val currency: Currency? = null,
    val journal: JournalMonth? = null,
    val entries: List<JournalEntry> = emptyList(),
    val monthlyOut: List<Long> = List(12) { 0L },
    val sort: JournalSort = JournalSort.CHRONO,
    val kindFilter: JournalKindFilter = JournalKindFilter.ALL,
    val splitsToReview: List<SplitToReview> = emptyList(),
)
