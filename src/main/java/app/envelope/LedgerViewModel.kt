/*
 * Holds the state for one budget line's detail screen, keyed by the lineId, year and month read
 * from saved state. The period in monthState is the only input that uiState is derived from, and
 * uiState is shared in viewModelScope. A separate entryState flow holds a sort order and a saving
 * flag, which updateLine in another file toggles around its writes.
 */
package app.envelope

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.budget.Granularity
import app.budget3.BudgetMath
import app.cycle.CycleCalendar
import app.sessions.SessionSuspendLambda
import app.sync2.FinanceStore
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.stateIn
import qh.u0_2
import qh.x0_2

class LedgerViewModel(
    savedStateHandle: SavedStateHandle,
    internal val repository: FinanceStore,
    private val lineStore: BudgetMath,
) : ViewModel() {
    /**
     * Construction throws IllegalStateException if "lineId" is missing from saved state, so the
     * screen cannot open without it.
     */
    private val lineId: Long = checkNotNull(savedStateHandle["lineId"])

    /**
     * Year and month fall back one by one to the current cycle from CycleCalendar, so either key
     * can be missing on its own; the horizon is always MONTH.
     */
    private val monthState = MutableStateFlow(
        Period(
            year = savedStateHandle["year"]
                ?: CycleCalendar.getCycleForMillis(System.currentTimeMillis()).first.toInt(),
            month = savedStateHandle["month"]
                ?: CycleCalendar.getCycleForMillis(System.currentTimeMillis()).second.toInt(),
            horizon = Granularity.MONTH
        ),
    )

    /**
     * Starts sorted by DATE with the saving flag false.
     */
    val entryState: MutableStateFlow<SortFilterState> = MutableStateFlow(SortFilterState(SortOrder.DATE, null, false))

    /**
     * uiState is rebuilt from each period emitted by monthState, and collectors see a default
     * EnvelopeDetailUiState until the first result arrives.
     */
    val uiState: StateFlow<EnvelopeDetailUiState> =
        u0_2.t<Period, EnvelopeDetailUiState>(monthState, SessionSuspendLambda(1, this, null))
            .stateIn(
                scope = viewModelScope,
                started = x0_2.a(2),
                initialValue = EnvelopeDetailUiState(),
            )
}
