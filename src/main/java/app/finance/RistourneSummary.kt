package app.finance

/** The whole tontine at a glance: one row per period. */
data class RistourneSummary(
    val membersCount: Int,
    val totalParts: Int,
    val periods: Int,
    val expectedPerPeriodMinor: Long,
    val items: List<RistourneSummaryItem>,
) {
    fun findItem(period: Int): RistourneSummaryItem? = items.firstOrNull { it.period == period }

    /** 0..100 percentage of the expected amount collected for [period]. */
    fun percentPaid(period: Int): Int {
        val item = findItem(period)
        val collected = item?.collectedMinor ?: 0L
        // Avoids dividing by zero.
        if (expectedPerPeriodMinor <= 0) return 0
        // Integer division truncates: 999 of 1000 gives 99, and an overpaid 1500 of 1000 is capped
        // at 100.
        return (collected * 100 / expectedPerPeriodMinor).toInt().coerceIn(0, 100)
    }
}
