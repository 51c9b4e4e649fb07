package app.finance

/** Reliability of one expected-income source. */
data class IncomeSourceReliability(
    val key: String,
    val title: String,
    val categoryId: Long?,
    val amountVariable: Boolean,
    val plannedMinor: Long,
    val receivedMinor: Long,
    val gapMinor: Long,
    val averageDelayDays: Double?,
    val lateMinor: Long,
)
