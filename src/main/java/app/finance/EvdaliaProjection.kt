package app.finance

/**
 * A tontine cycle projected for the member: the plan, what is paid, what is due or late,
 * and when the payout comes.
 */
data class EvdaliaProjection(
    val periods: Int,
    val contributionMinor: Long,
    val grossPotMinor: Long,
    val feeMinor: Long,
    val netPotMinor: Long,
    val startEpochMs: Long,
    val endEpochMs: Long,
    val payoutEpochMs: Long,
    val payoutIsMyTurn: Boolean,
    val schedule: ArrayList<EvdaliaPeriod>,
    val periodsPaid: Int,
    val paidMinor: Long,
    val remainingToPayMinor: Long,
    val latePeriods: Int,
    val lateAmountMinor: Long,
    /** the next period, if any. */
    val next: EvdaliaPeriod?,
    val daysToNext: Long?,
    val daysToPayout: Long,
    /** optional goal label for this tontine. */
    val goalLabel: String?,
)
