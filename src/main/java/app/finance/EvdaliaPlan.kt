package app.finance

/**
 * A Evdalia plan: the start epoch, the payment frequency, the number of
 * periods, the management fee and an optional goal label.
 */
data class EvdaliaPlan(
    val startEpochMs: Long,
    val frequency: Frequency,
    val periods: Int,
    val managementFeeMinor: Long,
    val goalLabel: String?,
)
