/*
 * Produces the transactions screen state as a StateFlow. It keeps a summary of this calendar
 * year's and last year's periods, with the year read once at creation, along with currency display
 * preferences and a sort-and-filter pair, each as its own flow. The selected cycle month drives
 * flatMapLatest into the repository's observeTransactions, which receives those flows. Each
 * derived flow is shared in viewModelScope with WhileSubscribed(5_000), so its upstream keeps
 * running for five seconds after the last collector leaves and then stops until it is collected
 * again.
 */
package app.admin.actions

import android.content.Context
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.budget3.BudgetMath
import app.cycle.CycleCalendar
import app.finance.LedgerScope
import app.flow.PreferencesRepository
import app.sync2.FinanceStore
import java.util.Calendar
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.stateIn

/**
 * The repository is public because TransactionsLoader reads the default currency through it.
 */
internal class TransactionsViewModel(
    val repository: FinanceStore,
    private val ioDispatcher: BudgetMath,
    private val prefs: PreferencesRepository,
    private val mainDispatcher: BudgetMath,
    private val context: Context,
) : ViewModel() {

    // This year's and last year's periods, combined with the default currency.
    private val summary: StateFlow<List<Any?>> = Calendar.getInstance().get(Calendar.YEAR).let { year ->
        combine(
            this.repository.observeByPeriod(year, LedgerScope.ALL),
            this.repository.observeByPeriod(year - 1, LedgerScope.ALL),
            flow(TransactionsLoader(this)),
        ) { current, previous, defaultCurrency ->
            this.repository.summarizeYears(current, previous, defaultCurrency)
        }
            .stateIn(
                scope = this.viewModelScope,
                started = SharingStarted.WhileSubscribed(5_000),
                initialValue = emptyList(),
            )
    }

    private val _selection = MutableStateFlow<Selection?>(null)
    /**
     * Exposes the mutable flow itself, so outside code can also set the selection.
     */
    val selection = _selection

    // Currency display preferences.
    private val settingsState = combine(
        this.prefs.currencyPrefFlow,
        this.prefs.currencyFlow,
    ) { keepOriginal, targetCode -> Pair(keepOriginal, targetCode) }
        .stateIn(
            scope = this.viewModelScope,
            started = SharingStarted.WhileSubscribed(5_000),
            initialValue = Pair(true, 1230),
        )

    // The selected cycle year, month and scope, and the sort order with the kind filter.
    private val monthSelection = MutableStateFlow(CycleCalendar.getCycleForMillis(System.currentTimeMillis()).let { cycle -> Selection(
        year = cycle.first.toInt(),
        month = cycle.second.toInt(),
        scope = LedgerScope.ALL,
    ) })
    /**
     * This is passed to the repository as a flow rather than as a value, so a new sort or filter
     * does not restart the flatMapLatest below.
     */
    private val filterState = MutableStateFlow(Pair(SortOrder.CHRONO, KindFilter.ALL))

    /**
     * Each new selection cancels the previous observeTransactions collection and starts one for
     * the new query. Until the repository emits, collectors see a loading state for the current
     * cycle with no currency or entries and twelve zeros in monthlyOut.
     */
    val transactionsState: StateFlow<TransactionsUiState> = this.monthSelection
        .flatMapLatest { query ->
            this.repository.observeTransactions(query, filterState, settingsState, summary)
        }
        .stateIn(
            scope = this.viewModelScope,
            started = SharingStarted.WhileSubscribed(5_000),
            initialValue = TransactionsUiState(
                loading = true,
                year = CycleCalendar.getCycleForMillis(System.currentTimeMillis()).first.toInt(),
                month = CycleCalendar.getCycleForMillis(System.currentTimeMillis()).second.toInt(),
                scope = LedgerScope.ALL,
                currency = null,
                journal = null,
                entries = emptyList(),
                monthlyOut = ArrayList<Long>(12).apply { repeat(12) { add(0L) } },
                sort = SortOrder.CHRONO,
                kindFilter = KindFilter.ALL,
                splitsToReview = emptyList(),
            ),
        )
}
