/*
 * Builds the detail screen state for one budget line from a period state (year, 1-based month,
 * horizon) and a view state (sort, filter). Each period change restarts, via flatMapLatest, a
 * combine over the year's household budget lines, all rows of that year, the default currency and
 * the view state. Each emission finds the line by lineId, adds its active direct children, keeps
 * the rows of those ids inside the period range, runs the analysis, then filters and sorts the
 * rows for display. The public setters only update the two MutableStateFlows, and the pipeline
 * recomputes by itself.
 */
package com.talrara.gestionfinancesperso.presentation.envelope

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.talrara.gestionfinancesperso.domain.model.LedgerScope
import com.talrara.gestionfinancesperso.domain.model.TransactionRow
import com.talrara.gestionfinancesperso.domain.repository.FinanceRepository
import com.talrara.gestionfinancesperso.domain.usecase.AnalyzeEnvelopeUseCase
import com.talrara.gestionfinancesperso.domain.util.PeriodRanges
import com.talrara.gestionfinancesperso.presentation.forecast.BudgetHorizon
import dagger.hilt.android.lifecycle.HiltViewModel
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

/**
 * VM de l'enveloppe. Période pilotée (mois|année + déplacement) ; l'analyse
 * moteur + transactions + line items se rafraîchissent automatiquement (combine sur les flows).
 */
@HiltViewModel
class EnvelopeDetailViewModel @Inject constructor(
    savedStateHandle: SavedStateHandle,
    private val repository: FinanceRepository,
    private val analyze: AnalyzeEnvelopeUseCase
) : ViewModel() {

    companion object {
        const val ARG_LINE = "lineId"
        const val ARG_MONTH = "month"
        const val ARG_YEAR = "year"
    }

    /**
     * The argument is required: checkNotNull throws IllegalStateException when it is absent, and
     * reading it as Number accepts either an Int or a Long.
     */
    private val lineId: Long = checkNotNull(savedStateHandle.get<Number>(ARG_LINE)).toLong()

    /**
     * Month is 1-based (Calendar.MONTH + 1); missing arguments fall back to the current year and
     * month, and the horizon always starts at MONTH.
     */
    private val period = MutableStateFlow(
        Period(
            savedStateHandle.get<Int>(ARG_YEAR) ?: Calendar.getInstance().get(Calendar.YEAR),
            savedStateHandle.get<Int>(ARG_MONTH) ?: (Calendar.getInstance().get(Calendar.MONTH) + 1),
            BudgetHorizon.MONTH
        )
    )
    private val view = MutableStateFlow(View())

    // Devise par défaut relue à chaque changement de période.
    val uiState: StateFlow<EnvelopeDetailUiState> = period.flatMapLatest { p ->
        combine(
            repository.observeBudgetLines(p.year, LedgerScope.HOUSEHOLD),
            repository.observeYearRows(p.year, LedgerScope.ALL),
            flow { emit(repository.defaultCurrency()) },
            view
        ) { lines, rows, currency, viewState ->
            val line = lines.firstOrNull { it.id == lineId }
                ?: return@combine EnvelopeDetailUiState(loading = false, year = p.year, month = p.month)
            // Only one level of children is taken and inactive ones are skipped, while the parent
            // id always stays in the set; an unknown lineId has already produced a state with
            // loading false and no envelope.
            val children = lines.filter { it.parentId == line.id && it.active }
            val ids = (listOf(line.id) + children.map { it.id }).toSet()
            val (from, to) = when (p.horizon) {
                BudgetHorizon.MONTH -> PeriodRanges.monthRange(p.year, p.month)
                BudgetHorizon.YEAR -> PeriodRanges.yearRange(p.year)
            }
            // The range is half-open: from is inclusive, to is exclusive.
            val periodRows = rows.filter {
                it.transaction.budgetLineId in ids &&
                    it.transaction.occurredAtEpochMs >= from && it.transaction.occurredAtEpochMs < to
            }
            // Passes 12 for the month horizon and 1 for the year horizon.
            val analysis = analyze(line, children, periodRows, elapsedFraction(p),
                if (p.horizon == BudgetHorizon.MONTH) 12 else 1)
            // Filtering happens after the analysis, so the analysis always covers every row of the
            // period whatever filter is shown.
            val filtered = when (val f = viewState.filter) {
                is EnvelopeFilter.Post -> periodRows.filter { it.transaction.budgetLineId == f.lineId }
                is EnvelopeFilter.Category -> periodRows.filter { it.category.id == f.categoryId }
                null -> periodRows
            }
            val sorted = when (viewState.sort) {
                EnvelopeSort.DATE -> filtered.sortedByDescending { it.transaction.occurredAtEpochMs }
                EnvelopeSort.AMOUNT -> filtered.sortedByDescending { it.transaction.amountMinor }
                // Ascending by category sortOrder, then largest amount first within a category.
                EnvelopeSort.CATEGORY -> filtered.sortedWith(
                    compareBy<TransactionRow> { it.category.sortOrder }.thenByDescending { it.transaction.amountMinor }
                )
            }
            EnvelopeDetailUiState(
                loading = false,
                envelope = line, currency = currency, year = p.year, month = p.month,
                horizon = p.horizon, analysis = analysis, rows = sorted,
                sort = viewState.sort, filter = viewState.filter
            )
        }
    }.stateIn(viewModelScope, SharingStarted.WhileSubscribed(5_000), EnvelopeDetailUiState())

    fun setHorizon(horizon: BudgetHorizon) = period.update { it.copy(horizon = horizon) }
    /**
     * Calendar normalizes overflow: month 12 with delta +1 becomes month 1 of the next year, and
     * month 1 with delta -1 becomes month 12 of the previous one; the horizon is kept.
     */
    fun shiftMonth(delta: Int) = period.update {
        val cal = Calendar.getInstance().apply {
            clear(); set(it.year, it.month - 1, 1); add(Calendar.MONTH, delta)
        }
        it.copy(year = cal.get(Calendar.YEAR), month = cal.get(Calendar.MONTH) + 1)
    }
    fun setSort(sort: EnvelopeSort) = view.update { it.copy(sort = sort) }
    /**
     * Toggles: choosing the filter already active clears it to null.
     */
    fun setFilter(filter: EnvelopeFilter?) = view.update { it.copy(filter = if (it.filter == filter) null else filter) }

    /**
     * Past periods count as fully elapsed (1.0), future ones return 0.01, and the current one is
     * the day over the days in it, e.g. day 15 of a 30-day month gives 0.5.
     */
    private fun elapsedFraction(p: Period): Double {
        val now = Calendar.getInstance()
        val (cy, cm) = now.get(Calendar.YEAR) to now.get(Calendar.MONTH) + 1
        return when (p.horizon) {
            BudgetHorizon.MONTH -> when {
                // A month is past if its year is earlier, or the same year with an earlier month.
                p.year < cy || (p.year == cy && p.month < cm) -> 1.0
                p.year == cy && p.month == cm -> now.get(Calendar.DAY_OF_MONTH).toDouble() / now.getActualMaximum(Calendar.DAY_OF_MONTH)
                else -> 0.01
            }
            BudgetHorizon.YEAR -> when {
                p.year < cy -> 1.0
                p.year == cy -> now.get(Calendar.DAY_OF_YEAR).toDouble() / now.getActualMaximum(Calendar.DAY_OF_YEAR)
                else -> 0.01
            }
        }
    }

    private data class Period(val year: Int, val month: Int, val horizon: BudgetHorizon)
    private data class View(val sort: EnvelopeSort = EnvelopeSort.DATE, val filter: EnvelopeFilter? = null)
}
