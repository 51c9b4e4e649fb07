package app.credit

import app.finance.InterestBasis
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test

class ScheduleTest {
    @Test
    fun everyBasisRepaysThePrincipalAndEndsAtZero() {
        for (basis in InterestBasis.entries) {
            val lines = buildSchedule(1200, 12, 1_000_000L, 0L, basis)
            assertEquals(basis.name, 12, lines.size)
            assertEquals(basis.name, 1_000_000L, lines.sumOf { it.principalMinor })
            assertEquals(basis.name, 0L, lines.last().remainingPrincipalMinor)
            lines.forEach { assertEquals(it.principalMinor + it.interestMinor, it.paymentMinor) }
        }
    }

    @Test
    fun flatAndInFineChargeInterestOnTheInitialPrincipal() {
        // 5 % a month on 100 000: 5 000 of interest every month.
        val flat = buildSchedule(500, 10, 100_000L, 0L, InterestBasis.MONTHLY_FLAT)
        assertTrue(flat.all { it.interestMinor == 5_000L && it.principalMinor == 10_000L })
        // In fine, 12 % a year: interest only (1 000 a month), the whole principal at the end.
        val inFine = buildSchedule(1200, 6, 100_000L, 0L, InterestBasis.IN_FINE)
        assertTrue(inFine.dropLast(1).all { it.principalMinor == 0L && it.paymentMinor == 1_000L })
        assertEquals(101_000L, inFine.last().paymentMinor)
    }
}
