/*
 * Gathers the balances, assets, debt data, forecast and reference time that a projection starts
 * from.
 */
package app.finance

data class ProjectionInput(
    val liquidMinor: Long,
    val assets: List<Asset>,
    val debtRemainingMinor: Long,
    val debtSchedule: List<AmortizedDebt>?,
    val hypothesis: Forecast,
    val nowEpochMs: Long,
)
