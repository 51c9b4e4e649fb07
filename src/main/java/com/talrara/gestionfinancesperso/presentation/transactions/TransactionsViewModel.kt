/*
 * Feeds the transactions screen from two flows. The first holds the selected year, month and
 * scope; the second holds the sort and kind filter. Each selection change restarts the pipeline
 * through flatMapLatest. The restarted pipeline observes that year's rows and combines them with
 * the default currency, the view pair and the reviewed split groups into one TransactionsUiState.
 * The mutator functions only update these flows; deletion and dismissing suggestions write through
 * the repository and preferences.
 */
package com.talrara.gestionfinancesperso.presentation.transactions

import android.content.Context
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.talrara.gestionfinancesperso.data.preferences.UserPreferencesDataStore
import com.talrara.gestionfinancesperso.domain.model.CategoryKind
import com.talrara.gestionfinancesperso.domain.model.JournalEntry
import com.talrara.gestionfinancesperso.domain.model.LedgerScope
import com.talrara.gestionfinancesperso.domain.repository.FinanceRepository
import com.talrara.gestionfinancesperso.domain.usecase.BuildJournalUseCase
import com.talrara.gestionfinancesperso.domain.util.PeriodRanges
import com.talrara.gestionfinancesperso.domain.util.SplitAllocation
import dagger.hilt.android.lifecycle.HiltViewModel
import dagger.hilt.android.qualifiers.ApplicationContext
import java.util.Calendar
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

@HiltViewModel
class TransactionsViewModel @Inject constructor(
    private val repository: FinanceRepository,
    private val buildJournal: BuildJournalUseCase,
    internal val prefs: UserPreferencesDataStore,
    @ApplicationContext internal val context: Context,
) : ViewModel() {

    private data class Selection(val year: Int, val month: Int, val scope: LedgerScope)

    /**
     * Starts on the current month. Month is stored 1-based because Calendar.MONTH counts from
     * zero, so March is stored as 3.
     */
    private val selection = MutableStateFlow(
        run {
            val cal = Calendar.getInstance()
            Selection(
                year = cal.get(Calendar.YEAR),
                month = cal.get(Calendar.MONTH) + 1,
                scope = LedgerScope.ALL,
            )
        },
    )

    /**
     * Holds the sort as first and the kind filter as second. Changing it re-runs the combine
     * without restarting flatMapLatest, so the year's rows are not re-requested.
     */
    private val view = MutableStateFlow(JournalSort.CHRONO to JournalKindFilter.ALL)

    /**
     * WhileSubscribed(5_000) keeps the upstream alive for five seconds after the last collector
     * leaves. Until the first emission, collectors see the default TransactionsUiState().
     */
    val uiState: StateFlow<TransactionsUiState> =
        selection.flatMapLatest { sel ->
            combine(
                repository.observeYearRows(sel.year, sel.scope),
                flow { emit(repository.defaultCurrency()) },
                view,
                prefs.reviewedSplitGroups,
            ) { rows, currency, (sort, kind), reviewed ->
                // Suggestion de ventilation : groupes non encore revus dont les parts
                // paraissent égales.
                val splitsToReview = rows
                    .filter { row ->
                        val g = row.transaction.splitGroupId
                        // Only rows with a group id outside the reviewed set pass here, and the !!
                        // in groupBy relies on that.
                        g != null && g !in reviewed
                    }
                    .groupBy { it.transaction.splitGroupId!! }
                    .filterValues { group ->
                        SplitAllocation.looksEqualSplit(group.map { r -> r.transaction.amountMinor })
                    }
                    .map { (group, members) -> SplitToReview(group, members.minOf { it.transaction.id }) }

                // The journal covers only the selected month. The rows cover the whole year so
                // that the twelve monthly totals below can be computed.
                val journal = buildJournal(
                    yearRows = rows, year = sel.year, month = sel.month,
                    currencyCode = currency.isoCode,
                )
                // Dépenses réelles de chaque mois 1..12 : hors virements, dans la devise
                // par défaut uniquement.
                val monthlyExpenses = (1..12).map { m ->
                    val (start, end) = PeriodRanges.monthRange(sel.year, m)
                    // The end bound is excluded by until. A transaction exactly at the next
                    // month's start counts only in that month.
                    rows.filter {
                        it.category.kind == CategoryKind.EXPENSE &&
                            it.transaction.transferPairId == null &&
                            it.transaction.currencyCode == currency.isoCode &&
                            it.transaction.occurredAtEpochMs in start until end
                    }.sumOf { it.transaction.amountMinor }
                }
                // The kind filter applies only to journal entries, never to the monthly totals or
                // the split suggestions.
                val filtered = journal.entries.filter { e ->
                    when (kind) {
                        JournalKindFilter.ALL -> true
                        JournalKindFilter.OUT -> !e.isIncome
                        JournalKindFilter.IN -> e.isIncome
                    }
                }
                // CHRONO keeps the order built by buildJournal. AMOUNT puts the largest
                // amountMinor first.
                val entries = when (sort) {
                    JournalSort.CHRONO -> filtered
                    JournalSort.AMOUNT -> filtered.sortedByDescending { it.amountMinor }
                    // Départage chronologique au sein d'une même catégorie.
                    JournalSort.CATEGORY -> filtered.sortedWith(
                        compareBy<JournalEntry> { it.first.category.sortOrder }.thenBy { it.occurredAtEpochMs },
                    )
                }
                TransactionsUiState(
                    loading = false,
                    year = sel.year,
                    month = sel.month,
                    scope = sel.scope,
                    currency = currency,
                    journal = journal,
                    entries = entries,
                    monthlyOut = monthlyExpenses,
                    sort = sort,
                    kindFilter = kind,
                    splitsToReview = splitsToReview,
                )
            }
        }.stateIn(viewModelScope, SharingStarted.WhileSubscribed(5_000), TransactionsUiState())

    fun setScope(s: LedgerScope) = selection.update { it.copy(scope = s) }
    /**
     * Out-of-range input is clamped without touching the year: 0 becomes 1 and 13 becomes 12.
     */
    fun selectMonth(month: Int) = selection.update { it.copy(month = month.coerceIn(1, 12)) }

    /**
     * Calendar is cleared and set to day 1 before adding, so the year rolls over. Month 12 with
     * delta 1 gives month 1 of the next year, and month 1 with delta -1 gives month 12 of the
     * previous year.
     */
    fun shiftMonth(delta: Int) {
        selection.update { sel ->
            val cal = Calendar.getInstance().apply { clear(); set(sel.year, sel.month - 1, 1); add(Calendar.MONTH, delta) }
            sel.copy(year = cal.get(Calendar.YEAR), month = cal.get(Calendar.MONTH) + 1)
        }
    }

    fun setSort(sort: JournalSort) = view.update { it.copy(first = sort) }
    fun setKindFilter(kind: JournalKindFilter) = view.update { it.copy(second = kind) }
    /**
     * Any exception from the deletion is caught by runCatching and dropped, so the caller gets no
     * failure signal.
     */
    fun delete(id: Long) { viewModelScope.launch { runCatching { repository.deleteTransaction(id) } } }

    /** Refuse durablement la suggestion de ventilation de tous les groupes proposés. */
    fun dismissSplitReview() {
        // Groups come from the latest published state, so only the suggestions currently shown are
        // marked. Once stored, reviewedSplitGroups emits and the combine drops them from
        // splitsToReview.
        val groups = uiState.value.splitsToReview.map { it.groupId }
        viewModelScope.launch { prefs.markSplitsReviewed(groups) }
    }
}
