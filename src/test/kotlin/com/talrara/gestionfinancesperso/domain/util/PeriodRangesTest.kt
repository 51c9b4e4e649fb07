/*
 * Checks PeriodRanges and Frequencies against instants built by the at helper in the JVM's default
 * time zone. Ranges are pairs of an inclusive start and an exclusive end in epoch milliseconds.
 */
package com.talrara.gestionfinancesperso.domain.util

import com.talrara.gestionfinancesperso.domain.model.CommitmentFrequency
import java.util.Calendar
import org.junit.Assert.assertEquals
import org.junit.Test

class PeriodRangesTest {
    /**
     * clear() resets every field, milliseconds included, before set, so each instant falls exactly
     * on the hour. month0 is Calendar's zero-based month.
     */
    private fun at(year: Int, month0: Int, day: Int, hour: Int = 0): Long =
        Calendar.getInstance().apply { clear(); set(year, month0, day, hour, 0) }.timeInMillis

    @Test
    fun monthRangeIsHalfOpenAndRollsOverTheYear() {
        assertEquals(at(2024, Calendar.FEBRUARY, 1) to at(2024, Calendar.MARCH, 1), PeriodRanges.monthRange(2024, 2))
        // Month 12 ends at 1 January of the next year.
        assertEquals(at(2024, Calendar.DECEMBER, 1) to at(2025, Calendar.JANUARY, 1), PeriodRanges.monthRange(2024, 12))
        // Month 0 is the December before, as the journal asks for the month before January.
        assertEquals(at(2023, Calendar.DECEMBER, 1) to at(2024, Calendar.JANUARY, 1), PeriodRanges.monthRange(2024, 0))
        assertEquals(at(2024, Calendar.JANUARY, 1) to at(2025, Calendar.JANUARY, 1), PeriodRanges.yearRange(2024))
    }

    @Test
    fun instantsSnapToTheirDayAndMonth() {
        // 15:00 on 29 February 2024, a leap day, snaps to midnight that day, to 1 February, and to
        // 1 March as the exclusive end.
        val t = at(2024, Calendar.FEBRUARY, 29, 15)
        assertEquals(at(2024, Calendar.FEBRUARY, 29), PeriodRanges.startOfDay(t))
        assertEquals(at(2024, Calendar.FEBRUARY, 1), PeriodRanges.startOfMonth(t))
        assertEquals(at(2024, Calendar.MARCH, 1), PeriodRanges.endOfMonthExclusive(t))
    }

    @Test
    fun monthlyEquivalentFollowsTheFrequency() {
        // Daily is 30 times the amount. Weekly matches 1 000 × 52 / 12 = 4 333.3, kept as 4 333.
        // Quarterly divides by 3 and yearly by 12.
        assertEquals(30_000L, Frequencies.monthlyEquivalent(1_000L, CommitmentFrequency.DAILY))
        assertEquals(4_333L, Frequencies.monthlyEquivalent(1_000L, CommitmentFrequency.WEEKLY))
        assertEquals(1_000L, Frequencies.monthlyEquivalent(1_000L, CommitmentFrequency.MONTHLY))
        assertEquals(1_000L, Frequencies.monthlyEquivalent(3_000L, CommitmentFrequency.QUARTERLY))
        assertEquals(1_000L, Frequencies.monthlyEquivalent(12_000L, CommitmentFrequency.YEARLY))
    }
}
