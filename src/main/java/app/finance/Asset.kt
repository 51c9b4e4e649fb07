/*
 * Holds one owned asset and works out its present worth in minor currency units, preferring a
 * declared value over compound yearly depreciation from the acquisition value.
 */
package app.finance

import kotlin.math.pow

data class Asset(
    val id: Long,
    val label: String,
    val type: AssetType,
    val currencyCode: String,
    val acquisitionValueMinor: Long,
    val acquisitionEpochMs: Long,
    val depreciationPct: Double,
    val declaredValueMinor: Long?,
    val linkedCreditId: Long?,
    val monthlyIncomeMinor: Long?,
    val incomeCategoryId: Long?,
    val createdAtEpochMs: Long,
) {
    fun currentValueMinor(nowEpochMs: Long): Long {
        // A declared value wins outright, and a negative one is clamped to zero.
        declaredValueMinor?.let { return if (it < 0) 0L else it }
        val agedMs = (nowEpochMs - acquisitionEpochMs).coerceAtLeast(0L)
        // Milliseconds in a 365.25-day year.
        val years = agedMs / 31_557_600_000.0
        val rate = (depreciationPct / 100.0).coerceIn(0.0, 1.0)
        // For example, a 20% rate over two years on 10000 minor gives 0.8^2 × 10000 = 6400.
        val value = Math.round((1.0 - rate).pow(years.coerceAtLeast(0.0)) * acquisitionValueMinor)
        return if (value < 0) 0L else value
    }
}
