/*
 * Holds the computed state of one savings goal: amounts in minor units, timing, the required
 * monthly amount against capacity, a verdict, milestones and monthly efforts.
 */
package app.finance

/**
 * Each amount is a Long in minor units, and the nullable date and month fields may be absent.
 */
data class DreamPlan(
    val goalId: Long,
    val title: String,
    val targetMinor: Long,
    val targetDateEpochMs: Long?,
    val savedMinor: Long,
    val ristourneMinor: Long,
    val remainingMinor: Long,
    val monthsLeft: Int?,
    val requiredMonthlyMinor: Long?,
    val ristourneMonthlyMinor: Long,
    val capacityMonthlyMinor: Long,
    val gapMonthlyMinor: Long,
    val projectedDateEpochMs: Long?,
    val verdict: GoalStatus,
    val milestones: List<DreamMilestone>,
    val decennial: Boolean,
    val monthlyEfforts: List<DreamMonthEffort>,
) {
    /** Tout ce que le projet a accumulé : l'épargné plus la part ristourne. */
    val totalFundedMinor get() = savedMinor + ristourneMinor
}
