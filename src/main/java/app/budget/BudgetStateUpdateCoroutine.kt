/*
 * Rebuilds the month's budget plan and stores it only if state still shows that same year and
 * month, dropping stale results.
 */
package app.budget

import kotlinx.coroutines.flow.update

private suspend fun ForecastViewModel.updateBudgetState(calendarYear: Int, calendarMonth: Int) {
    val plan = rebuildPlan(calendarYear, calendarMonth)
    _state.update {
        if (it.budgetYear == calendarYear && it.budgetMonth == calendarMonth) {
            it.copy(budgetSummary = plan)
        } else {
            it
        }
    }
}
