/*
 * Runs one of four background jobs, picked by kind. Kind 0 collects the state through a distinct,
 * latest-only mapping. Kind 1 submits the open editor's line and clears the editor unless the
 * repository reports Blocked. Kind 2 checks the monthly report silently, and other kinds mark the
 * monthly adjust suggestion handled and clear it.
 */
package app.budget

import app.assistant.LambdaDispatcher
import app.dispatch.CallbackAdapter
import app.flow.FlowSwitch
import app.model.Blocked
import app.model.LoadResultEmpty
import app.model.LoadResultSuccess
import app.reducers.CategoryFormatter
import app.sessions.SessionSuspendLambda
import app.streams.FlowUtils

/** Runs one of the view model's background jobs, selected by [kind]. */
suspend fun ForecastViewModel.forecastSync(kind: Int) {
    when (kind) {
        0 -> FlowUtils.mapLatest(FlowUtils.distinctUntilChanged(FlowSwitch(state, 12)), SessionSuspendLambda(2, this, null)).collect(CallbackAdapter(this, 3))
        1 -> {
            // With no open editor there is nothing to submit, so state stays untouched.
            val editor = state.value.editor ?: return
            updateState(LambdaDispatcher(17))
            when (val result = repository.submitLine(editor.lineId)) {
                is Blocked -> updateState(CategoryFormatter(result, 7))
                LoadResultEmpty, LoadResultSuccess -> {
                    // Retry until the swap lands on an unchanged state.
                    while (true) {
                        val current = state.value
                        if (state.compareAndSet(current, current.copy(editor = null))) break
                    }
                    computeMonthlyForecast()
                }
            }
        }
        2 -> checkMonthlyReport(silent = true)
        else -> {
            val suggestion = state.value.monthlyAdjust ?: return
            // The repository is updated first, so if this call throws, the suggestion stays in
            // state.
            repository.markMonthlyAdjustHandled(suggestion.yearMonth)
            while (true) {
                val current = state.value
                if (state.compareAndSet(current, current.copy(monthlyAdjust = null))) break
            }
        }
    }
}
