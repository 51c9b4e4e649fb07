package com.talrara.gestionfinancesperso.domain.model

import kotlin.ranges.coerceAtLeast

/**
 * Computed snapshot of a tantine group for one member.
 */
data class EvdaliaDashboard(
    /** Current pot, in minor units. */
    val potMinor: Long,
    val activeMembers: Int,
    /** Number of turns already fulfilled in the cycle. */
    val turnsDone: Int,
    val turns: List<EvdaliaTurn>,
    /** My turn, if any. */
    val myTurn: EvdaliaTurn?,
    /** Days until my turn; null if there is none. */
    val daysToMyTurn: Long?,
    /** Contribution periods that have elapsed. */
    val periodsElapsed: Int,
    /** Periods this member has paid. */
    val periodsPaid: Int,
    /** Sum of this member's contributions. */
    val paidMinor: Long,
    /** Amount this member was expected to have paid. */
    val expectedMinor: Long,
    /** True if this member contributed during the current period. */
    val currentPeriodPaid: Boolean,
    /** Start of the next contribution period, epoch millis. */
    val nextContributionEpochMs: Long,
    /** Days until nextContributionEpochMs. */
    val daysToNextContribution: Long,
) {
    /** max(0, expected - paid). */
    val arrearsMinor: Long get() = (expectedMinor - paidMinor).coerceAtLeast(0L)

    /** Gain if I already collected (what I received) minus what I paid in. */
    val netPositionMinor: Long
        get() = (if (myTurn?.status == TurnStatus.DONE) potMinor else 0L) - paidMinor

    /** 0 .. 100 cycle progress from turnsDone/turns.size; 0 when the group has no turns yet. */
    val cycleProgressPct: Double
        get() = if (turns.isEmpty()) 0.0 else turnsDone.toDouble() * 100.0 / turns.size
}
