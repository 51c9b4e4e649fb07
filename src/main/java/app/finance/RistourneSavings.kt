package app.finance

/**
 * Ristourne savings: the holdings and the contributions. Both default to
 * empty lists.
 */
data class RistourneSavings(
    val holdings: List<RistourneHolding> = emptyList(),
    val contributions: List<RistourneContribution> = emptyList(),
) {
    /** Sum of contribution amounts whose epoch lies in `[startEpochMs, endEpochMs)`. */
    fun sumContributionsInRange(startEpochMs: Long, endEpochMs: Long): Long {
        var sum = 0L
        for (contribution in contributions) {
            // `until` excludes endEpochMs, so adjacent ranges that share a boundary never count
            // one contribution twice; an empty or inverted range yields 0.
            if (contribution.epochMs in startEpochMs until endEpochMs) {
                sum += contribution.amountMinor
            }
        }
        return sum
    }

    fun totalHoldingsValue(): Long {
        var sum = 0L
        for (holding in holdings) sum += holding.paidMinorOrZero
        return sum
    }

    /**
     * Keeps the holdings' order and returns a new mutable list, empty when nothing is flagged.
     */
    fun findFlaggedHoldings(): ArrayList<RistourneHolding> =
        holdings.filterTo(ArrayList()) { holding -> holding.inDream }

    /**
     * The not-yet-received holding with a positive amount and the earliest
     * payout; the first one wins ties. Null when there is none.
     */
    fun findEarliestOpenHolding(): RistourneHolding? =
        holdings
            .filter { holding -> !holding.received && holding.netPayoutMinor > 0L }
            .minByOrNull { holding -> holding.payoutEpochMs }
}
