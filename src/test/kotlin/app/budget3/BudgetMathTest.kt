/*
 * Exercises BudgetMath and PaymentCalculator on fixed days and amounts. It covers stepping periods
 * from a start, counting payments in a year, finding a group's current period, rounding payments,
 * rating the debt burden, and building loan schedules and solved rates for each interest basis.
 * Days come from at, and groups come from group, which starts on a 31st so the date stepping has
 * to handle month ends.
 */
package app.budget3

import app.finance.EvdaliaGroup
import app.finance.Frequency
import app.finance.InterestBasis
import com.talrara.gestionfinancesperso.domain.model.EvdaliaRole
import java.util.Calendar
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test

class BudgetMathTest {
    /**
     * month0 is zero-based like Calendar's months; clear() zeroes the time fields, so equal days
     * compare equal.
     */
    private fun at(year: Int, month0: Int, day: Int): Long =
        Calendar.getInstance().apply { clear(); set(year, month0, day) }.timeInMillis

    private fun group(frequency: Frequency, periods: Int = 0, cycleMonths: Int = 12) = EvdaliaGroup(
        id = "g", name = "Tontine", inviteCode = "TN-1", managerMwCode = "MW1", frequency = frequency,
        cycleMonths = cycleMonths, contributionMinor = 10_000L, currencyCode = "XAF",
        startEpochMs = at(2024, Calendar.JANUARY, 31), myRole = EvdaliaRole.MANAGER, remoteId = null,
        syncStatus = "LOCAL", periods = periods,
    )

    @Test
    fun periodsAreCountedFromTheStartWithoutCompoundingMonthEnds() {
        val start = at(2024, Calendar.JANUARY, 31)
        // One month from a 31st gives the last day of the shorter leap-year month.
        assertEquals(at(2024, Calendar.FEBRUARY, 29), BudgetMath.addPeriods(1, start, Frequency.MONTHLY))
        // Two months are added to the start itself, so the 31st comes back instead of the 29th
        // being carried forward.
        assertEquals(at(2024, Calendar.MARCH, 31), BudgetMath.addPeriods(2, start, Frequency.MONTHLY))
        // One biweekly period is 14 days.
        assertEquals(at(2024, Calendar.FEBRUARY, 14), BudgetMath.addPeriods(1, start, Frequency.BIWEEKLY))
        // Three bimonthly periods make six months.
        assertEquals(at(2024, Calendar.JULY, 31), BudgetMath.addPeriods(3, start, Frequency.BIMONTHLY))
    }

    @Test
    fun periodCountPrefersTheGroupThenTheMembersThenTheCycle() {
        // An explicit count of 8 periods wins over five participants.
        assertEquals(8, BudgetMath.paymentsPerYear(group(Frequency.MONTHLY, periods = 8), participants = 5))
        assertEquals(5, BudgetMath.paymentsPerYear(group(Frequency.MONTHLY), participants = 5))
        // With one participant or none, the count comes from the frequency: 52 weeks, or 4
        // quarters.
        assertEquals(52, BudgetMath.paymentsPerYear(group(Frequency.WEEKLY), participants = 1))
        assertEquals(4, BudgetMath.paymentsPerYear(group(Frequency.QUARTERLY), participants = 0))
    }

    @Test
    fun currentPeriodFollowsThePassedDueDatesAndStopsAtTheLast() {
        val g = group(Frequency.MONTHLY, periods = 6)
        // On the day before the second due date only the first has passed; on that due date itself
        // the result is two.
        assertEquals(1, BudgetMath.periodsUntil(g, at(2024, Calendar.FEBRUARY, 28)))
        assertEquals(2, BudgetMath.periodsUntil(g, at(2024, Calendar.FEBRUARY, 29)))
        // Long after the end, the result stops at the group's 6 periods.
        assertEquals(6, BudgetMath.periodsUntil(g, at(2026, Calendar.JANUARY, 1)))
    }

    @Test
    fun paymentRulesRoundUpAndRateTheBurden() {
        // 100 001 over 3 parts is 33 334 each, rounded up to the step of 500 without decimals.
        assertEquals(33_500L, PaymentCalculator.roundPayment(3, 0, 100_001L, 0L))
        assertEquals(1_300L, PaymentCalculator.roundPayment(1, 0, 1_234L, -50L))
        assertEquals(1_300L, PaymentCalculator.roundPayment(1, 2, 1_201L, 0L))
        // 125 against 1 000 is 12.5 %, reported as 13.
        assertEquals(13, PaymentCalculator.paymentRatio(125L, Frequency.MONTHLY, 1_000L))
        // With no income there is no ratio, instead of a division by zero.
        assertNull(PaymentCalculator.paymentRatio(125L, Frequency.MONTHLY, 0L))
        assertEquals(DebtBurden.COMFORTABLE, PaymentCalculator.debtBurdenLevel(20))
        // 35 is the last value still rated HEAVY; 36 is TOO_HEAVY.
        assertEquals(DebtBurden.HEAVY, PaymentCalculator.debtBurdenLevel(35))
        assertEquals(DebtBurden.TOO_HEAVY, PaymentCalculator.debtBurdenLevel(36))
        assertEquals(2, BudgetMath.ceilDiv(3L, 2L))
    }

    @Test
    fun everyBasisRepaysThePrincipalAndEndsAtZero() {
        for (basis in InterestBasis.entries) {
            // 1200 means 12 % a year, as in the in-fine case below: twelve monthly lines on 1 000
            // 000.
            val lines = BudgetMath.buildSchedule(1200, 12, 1_000_000L, 0L, basis)
            assertEquals(basis.name, 12, lines.size)
            assertEquals(basis.name, 1_000_000L, lines.sumOf { it.principalMinor })
            assertEquals(basis.name, 0L, lines.last().remainingPrincipalMinor)
            // Each line's payment is exactly its principal plus its interest, with no rounding
            // gap.
            lines.forEach { assertEquals(it.principalMinor + it.interestMinor, it.paymentMinor) }
        }
    }

    @Test
    fun flatAndInFineChargeInterestOnTheInitialPrincipal() {
        // 5 % a month on 100 000: 5 000 of interest every month, 10 000 of principal.
        val flat = BudgetMath.buildSchedule(500, 10, 100_000L, 0L, InterestBasis.MONTHLY_FLAT)
        assertTrue(flat.all { it.interestMinor == 5_000L && it.principalMinor == 10_000L })
        // In fine, 12 % a year: interest only (1 000 a month), the whole principal at the end.
        val inFine = BudgetMath.buildSchedule(1200, 6, 100_000L, 0L, InterestBasis.IN_FINE)
        assertTrue(inFine.dropLast(1).all { it.principalMinor == 0L && it.paymentMinor == 1_000L })
        assertEquals(101_000L, inFine.last().paymentMinor)
        // 100 001 over 3 months: the last line takes the rounding left over.
        assertEquals(listOf(33_333L, 33_333L, 33_335L), BudgetMath.buildFlatSchedule(100_001L, 0.0, 3, 0L).map { it.principalMinor })
    }

    @Test
    fun theSolvedRateRebuildsThePaymentOnEachBasis() {
        // 12 000 a month over 10 months on 100 000: flat 2 %, in fine 12 %; the annuity rate gives back 12 000.
        assertEquals(0.02, BudgetCalculator.solveMonthlyRate(InterestBasis.MONTHLY_FLAT, 12_000L, 10, 100_000L), 1e-9)
        // In fine, the 12 000 is interest alone on 100 000, so the monthly rate is 12 %.
        assertEquals(0.12, BudgetCalculator.solveMonthlyRate(InterestBasis.IN_FINE, 12_000L, 10, 100_000L), 1e-9)
        val annual = BudgetCalculator.solveMonthlyRate(InterestBasis.ANNUAL, 12_000L, 10, 100_000L)
        // The annuity payment formula, rebuilt from the solved rate.
        val payment = 100_000.0 * annual / (1.0 - Math.pow(1.0 + annual, -10.0))
        assertEquals(12_000.0, payment, 0.01)
        // Payments that do not exceed the principal imply no interest.
        assertEquals(0.0, BudgetCalculator.solveMonthlyRate(InterestBasis.ANNUAL, 10_000L, 10, 100_000L), 0.0)
        assertEquals(0.0, BudgetCalculator.solveMonthlyRate(InterestBasis.MONTHLY_FLAT, 9_000L, 10, 100_000L), 0.0)
    }
}
