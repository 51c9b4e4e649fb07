package app.util

import app.finance.ParticipationContract
import kotlin.jvm.internal.Ref
import kotlin.math.abs

/**
 * Tier assignment by bounded backtracking, and the GCD of tier amounts.
 */
object TierMath {

    /**
     * Backtracking assignment with decremental budget:
     * - Any node explored (recursive call) decrements budget by 1.
     * - When budget drops below 0, returns false immediately.
     * - Ensures termination in bounded time.
     */
    fun assignTiers(
        contracts: List<ParticipationContract>,
        remainingMonths: IntArray,
        budget: Ref.IntRef,
        memberCount: Int,
        result: IntArray,
        idx: Int,
    ): Boolean {
        if (idx == contracts.size) {
            // Success requires every member's remaining count to be used up exactly.
            return remainingMonths.all { it == 0 }
        }

        budget.element -= 1
        // The Ref is shared by the whole search. Once it is exhausted, every pending call returns
        // false.
        if (budget.element < 0) return false

        val c = contracts[idx]
        val partsNeeded = c.parts
        // remaining amounts already tried at this depth
        val triedMonths = mutableSetOf<Int>()
        for (m in 0 until memberCount) {
            if (remainingMonths[m] < partsNeeded) continue
            // Members with equal remaining counts are interchangeable, so only the first is tried.
            // With [2,2,1] and 1 part, only members 0 and 2 are tried.
            if (remainingMonths[m] in triedMonths) continue
            triedMonths += remainingMonths[m]

            remainingMonths[m] -= partsNeeded
            result[idx] = m

            if (assignTiers(contracts, remainingMonths, budget, memberCount, result, idx + 1)) return true

            // Undo so that later members see the array unchanged. result[idx] is simply
            // overwritten.
            remainingMonths[m] += partsNeeded
        }
        return false
    }

    /** GCD of all positive tier amounts. */
    fun gcdOf(tiersMinor: List<Long>): Long {
        fun gcd(a: Long, b: Long): Long { var x = abs(a); var y = abs(b); while (y != 0L) { val t = x % y; x = y; y = t }; return x }
        // gcd(0, v) = v, so folding starts from 0. Example: 500, 1500 and 750 give 250. An empty
        // list, or one with no positive values, gives 0.
        return tiersMinor.filter { it > 0L }.fold(0L) { acc, v -> gcd(acc, v) }
    }
}
