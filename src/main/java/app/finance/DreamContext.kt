package app.finance

/** 季度/上季/本年回顾 + 季节规律 + 储蓄。 */
data class DreamContext(
    val goal: LifeGoal?,
    val savings: RistourneSavings,
    val capacityMonthlyMinor: Long,
    val capacityFromQuarter: Boolean,
    val quarter: PeriodReview?,
    val previousQuarter: PeriodReview?,
    val year: PeriodReview?,
    val roundingStepMinor: Long,
    val seasonality: SeasonalityProfile,
    val nextPeak: SeasonalPeak?
)
