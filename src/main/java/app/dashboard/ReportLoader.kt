/*
 * Builds report flows for a collector, with kind deciding what period, source and params hold.
 * Kind 0 is made from a view model, a query and a month; it is driven by a currency code and
 * combines the month report with rates, limit state and display state. Kind 1 is made from a year,
 * a scope and a store; it watches that year's transactions for the scope together with categories,
 * envelopes and the currency preference.
 */
package app.dashboard

import androidx.room.CoroutinesRoom
import app.cycle.CycleCalendar
import app.dao.EntityQueryRunner
import app.sync2.FinanceStore
import app.finance.LedgerScope
import app.flow.ReportCombine
import app.forecast.ForecastCombine
import app.query.TransactionRangeQuery
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.emitAll

/**
 * Streams report data into a collector.
 * Kind 0 emits the month report of a dashboard query; kind 1 emits the data of a whole year.
 */
class ReportLoader private constructor(
    val kind: Int,
    val period: Int,
    val source: Any,
    val params: Any,
) : suspend (FlowCollector<Any?>, Any?) -> Unit {

    /**
     * Year mode: period holds the year, source holds the scope and params holds the store.
     */
    constructor(year: Int, scope: LedgerScope, store: FinanceStore) : this(1, year, scope, store)

    constructor(viewModel: WindfallViewModel, query: ReportQuery, month: Int) : this(0, month, viewModel, query)

    override suspend fun invoke(collector: FlowCollector<Any?>, value: Any?) {
        when (kind) {
            0 -> {
                val viewModel = source as WindfallViewModel
                // The incoming value must be a currency code string, as sent by the currency-code
                // flow in MonthSummaryLoader.
                val currency = value as String
                val flow = combine(
                    viewModel.reportSource.observe((params as ReportQuery).year, period, currency),
                    viewModel.repository.rates(),
                    viewModel.limitState,
                    viewModel.displayState,
                    ReportCombine(currency, null, 1),
                )
                collector.emitAll(flow)
            }
            else -> {
                val store = params as FinanceStore
                val year = period
                // The year runs from the start of its first month to the start of the next year.
                val start = CycleCalendar.monthRange(year, 1, CycleCalendar.defaultCycle).first
                val end = CycleCalendar.monthRange(year + 1, 1, CycleCalendar.defaultCycle).first
                val scope = source as LedgerScope
                // Scopes other than ALL are passed to the query by their name.
                val scopeName = if (scope == LedgerScope.ALL) "ALL" else scope.name
                val transactionDao = store.database.transactionDao()
                // Room's createFlow re-runs each query outside a transaction whenever the named
                // table is invalidated, so the combined flow emits again after any write to
                // transactions or categories.
                val flow = combine(
                    CoroutinesRoom.createFlow(
                        transactionDao.db, false, arrayOf("transactions"),
                        TransactionRangeQuery(start, end, scopeName),
                    ),
                    CoroutinesRoom.createFlow(
                        store.database.categoryDao().db, false, arrayOf("categories"),
                        EntityQueryRunner(7),
                    ),
                    store.database.envelopeDao().observeAll(),
                    store.preferences.currencyCode,
                    ForecastCombine(5, 1, null),
                )
                collector.emitAll(flow)
            }
        }
    }
}
