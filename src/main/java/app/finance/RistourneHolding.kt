package app.finance

/**
 * paidMinorOrZero gives 0 once received; otherwise a paid of -500 becomes 0.
 */
data class RistourneHolding(
    val groupId: String,
    val name: String,
    val monthlyContributionMinor: Long,
    val paidMinor: Long,
    val grossPotMinor: Long,
    val feeMinor: Long,
    val netPayoutMinor: Long,
    val payoutEpochMs: Long,
    val received: Boolean,
    val remainingToPayMinor: Long,
    val inDream: Boolean,
) {
    /** Le payé, nul une fois la tontine encaissée et jamais négatif. */
    val paidMinorOrZero: Long get() = if (received) 0L else paidMinor.coerceAtLeast(0L)
}
