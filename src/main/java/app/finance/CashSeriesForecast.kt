/*
 * Bundles a list of forecast points with three Long amounts and an optional label; copy() shares
 * the same mutable list.
 */
package app.finance

import java.util.ArrayList

data class CashSeriesForecast(
    val points: ArrayList<ForecastPoint>,
    val remainingToLiveMinor: Long,
    val lowestBalanceMinor: Long,
    val lowestLabel: String?,
    val projectedBalanceMinor: Long,
)
