/*
 * Loads the planner range, ignoring failure, then recomputes the forecast.
 */
package app.budget

suspend fun ForecastViewModel.runScanLoop(startMillis: Long, endMillis: Long) {
    runCatching {
        planner.loadRange(startMillis, endMillis)
    }
    computeMonthlyForecast()
}
