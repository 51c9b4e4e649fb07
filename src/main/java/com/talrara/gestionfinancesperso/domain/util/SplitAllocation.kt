package com.talrara.gestionfinancesperso.domain.util

/** Sharing one entry's total between several categories; a null share is one not typed yet. */
object SplitAllocation {
    /** What is left to share out: the total less the typed shares. */
    fun remaining(totalMinor: Long, shares: List<Long?>): Long = totalMinor - shares.sumOf { it ?: 0L }

    /**
     * Gives what is left to the shares not typed yet, evenly, the last one taking the rounding
     * rest. Nothing changes when no share is empty or nothing positive is left.
     */
    fun fillRemainder(totalMinor: Long, shares: List<Long?>): List<Long?> {
        val empty = shares.indices.filter { shares[it] == null }
        val left = remaining(totalMinor, shares)
        if (empty.isEmpty() || left <= 0L) return shares
        val each = left / empty.size
        return shares.mapIndexed { i, share ->
            when (i) {
                !in empty -> share
                empty.last() -> left - each * (empty.size - 1)
                else -> each
            }
        }
    }

    /** Every share is typed and positive, and together they make the total. */
    fun isBalanced(totalMinor: Long, shares: List<Long?>): Boolean =
        shares.all { it != null && it > 0L } && shares.sumOf { it ?: 0L } == totalMinor

    /** At least two shares that differ by no more than the rounding of an equal split. */
    fun looksEqualSplit(shares: List<Long>): Boolean =
        shares.size >= 2 && shares.max() - shares.min() <= 1L
}
