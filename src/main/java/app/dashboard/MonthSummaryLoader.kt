/*
 * Turns a ReportQuery into a stream of dashboard data for a collector, first replacing a missing
 * month with the view model's default month for the year. Kind 0 combines the month, account,
 * category, transaction, budget, plan, task, goal and year-total flows into one state through
 * MonthStateTransform. Any other kind follows the currency-code preference and restarts a kind 0
 * ReportLoader for each new code.
 */
package app.dashboard

import app.cycle.CycleCalendar
import app.flow.LambdaFlow
import app.flow.MonthCombine
import app.tasks.MonthDataTask
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.transformLatest

/**
 * Streams the data of a [ReportQuery] into a collector.
 * Kind 0 emits the month summary, kind 1 emits the month report for every currency change.
 */
@OptIn(ExperimentalCoroutinesApi::class)
class MonthSummaryLoader(
    val viewModel: WindfallViewModel,
    val kind: Int,
) : suspend (FlowCollector<Any?>, Any?) -> Unit {

    override suspend fun invoke(collector: FlowCollector<Any?>, value: Any?) {
        when (kind) {
            0 -> {
                val query = value as ReportQuery
                val storedMonth = query.month
                val year = query.year
                val month = storedMonth ?: viewModel.defaultMonth(year)
                val range = CycleCalendar.monthRange(query.year, month, CycleCalendar.defaultCycle)
                val start = range.first
                val end = range.second
                // The key is zero-padded, so a year of 987 and a month of 3 give "0987-03".
                val monthKey = String.format("%04d-%02d", year, month)
                val budgetQueries = viewModel.budgetQueries
                val scope = query.scope
                // observeMonth gets the query's own month, which can be null, while the date range
                // and the month key use the resolved month.
                val monthFlow = combine(
                    budgetQueries.observeMonth(year, query.month, scope),
                    viewModel.repository.accounts(),
                    viewModel.repository.categories(),
                    viewModel.repository.transactionsBetween(start, end),
                    viewModel.repository.budgetFor(monthKey),
                    MonthCombine(4, null),
                )
                val planFlow = combine(
                    viewModel.planState,
                    viewModel.goalState,
                    viewModel.debtState,
                    viewModel.planSource.plans(),
                    PlanCombine(5, 0, null),
                )
                val task = MonthDataTask(viewModel, null, 16)
                val taskFlow = LambdaFlow(task)
                val goals = viewModel.repository.goals()
                val repository = viewModel.repository
                // This combine emits only after each of its five inputs has emitted once, and
                // again on any later change. transformLatest cancels a running MonthStateTransform
                // when a newer combination arrives.
                val summary = combine(
                    monthFlow,
                    taskFlow,
                    goals,
                    planFlow,
                    repository.yearTotals(year),
                    MonthCombine(3, null),
                ).transformLatest(MonthStateTransform(null, query, viewModel, month, monthKey))
                // emitAll suspends until the combined flow ends, so invoke returns only when
                // collection stops.
                collector.emitAll(summary)
            }
            else -> {
                val query = value as ReportQuery
                val month = query.month ?: viewModel.defaultMonth(query.year)
                // Each new currency code cancels the report stream that was running for the
                // previous code.
                val reports = viewModel.repository.preferences.currencyCode
                    .transformLatest(ReportLoader(viewModel, query, month))
                collector.emitAll(reports)
            }
        }
    }
}
