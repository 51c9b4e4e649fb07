package app.finance

/** État dérivé du groupe courant. */
data class EvdaliaDashboard(
    val potMinor: Long,
    val activeMembers: Int,
    val turnsDone: Int,
    val turns: ArrayList<EvdaliaTurn>,
    /** The current user's turn, or null if none. */
    val myTurn: EvdaliaTurn?,
    /** Days before one's own turn (null if not computable). */
    val daysToMyTurn: Long?,
    val periodsElapsed: Int,
    val periodsPaid: Int,
    val paidMinor: Long,
    val expectedMinor: Long,
    val currentPeriodPaid: Boolean,
    val nextContributionEpochMs: Long,
    val daysToNextContribution: Long
)
