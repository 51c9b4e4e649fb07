/*
 * Checks SplitAllocation's helpers on amounts in minor units, where null stands for a share left
 * blank.
 */
package com.talrara.gestionfinancesperso.domain.util

import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test

class SplitAllocationTest {
    @Test
    fun fillRemainderSharesWhatIsLeftAmongTheEmptyShares() {
        // 10 000 − 3 000 leaves 7 000, split evenly over the two blank shares.
        assertEquals(listOf(3000L, 3500L, 3500L), SplitAllocation.fillRemainder(10000L, listOf(3000L, null, null)))
        // 10 000 / 3 = 3 333 with 1 left over, which goes to the last share.
        assertEquals(listOf(3333L, 3333L, 3334L), SplitAllocation.fillRemainder(10000L, listOf(null, null, null)))
        // Nothing left, or nothing empty: the shares stay as typed.
        assertEquals(listOf(10000L, null), SplitAllocation.fillRemainder(10000L, listOf(10000L, null)))
        assertEquals(listOf(4000L, 5000L), SplitAllocation.fillRemainder(10000L, listOf(4000L, 5000L)))
    }

    @Test
    fun balanceNeedsEveryShareTypedPositiveAndSummingToTheTotal() {
        assertTrue(SplitAllocation.isBalanced(10000L, listOf(6000L, 4000L)))
        assertFalse(SplitAllocation.isBalanced(10000L, listOf(6000L, 3000L)))
        // A blank share makes the split unbalanced even when the typed shares already reach the
        // total.
        assertFalse(SplitAllocation.isBalanced(10000L, listOf(10000L, null)))
        // A negative share fails even though the sum is 10 000.
        assertFalse(SplitAllocation.isBalanced(10000L, listOf(12000L, -2000L)))
        // remaining skips blanks: 10 000 − 6 000 − 3 000 = 1 000.
        assertEquals(1000L, SplitAllocation.remaining(10000L, listOf(6000L, null, 3000L)))
    }

    @Test
    fun equalSplitAllowsOnlyTheRoundingUnit() {
        // Shares may differ by at most one unit, and a single share does not count as an equal
        // split.
        assertTrue(SplitAllocation.looksEqualSplit(listOf(3333L, 3334L, 3333L)))
        assertFalse(SplitAllocation.looksEqualSplit(listOf(3000L, 7000L)))
        assertFalse(SplitAllocation.looksEqualSplit(listOf(5000L)))
    }
}
