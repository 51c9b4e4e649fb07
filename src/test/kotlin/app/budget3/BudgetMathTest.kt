package app.budget3

import app.finance.EvdaliaGroup
import app.finance.Frequency
import com.talrara.gestionfinancesperso.domain.model.EvdaliaRole
import java.util.Calendar
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test

class BudgetMathTest {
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
        assertEquals(at(2024, Calendar.FEBRUARY, 29), BudgetMath.addPeriods(1, start, Frequency.MONTHLY))
        assertEquals(at(2024, Calendar.MARCH, 31), BudgetMath.addPeriods(2, start, Frequency.MONTHLY))
        assertEquals(at(2024, Calendar.FEBRUARY, 14), BudgetMath.addPeriods(1, start, Frequency.BIWEEKLY))
        assertEquals(at(2024, Calendar.JULY, 31), BudgetMath.addPeriods(3, start, Frequency.BIMONTHLY))
    }

    @Test
    fun periodCountPrefersTheGroupThenTheMembersThenTheCycle() {
        assertEquals(8, BudgetMath.paymentsPerYear(group(Frequency.MONTHLY, periods = 8), participants = 5))
        assertEquals(5, BudgetMath.paymentsPerYear(group(Frequency.MONTHLY), participants = 5))
        assertEquals(52, BudgetMath.paymentsPerYear(group(Frequency.WEEKLY), participants = 1))
        assertEquals(4, BudgetMath.paymentsPerYear(group(Frequency.QUARTERLY), participants = 0))
    }

    @Test
    fun currentPeriodFollowsThePassedDueDatesAndStopsAtTheLast() {
        val g = group(Frequency.MONTHLY, periods = 6)
        assertEquals(1, BudgetMath.periodsUntil(g, at(2024, Calendar.FEBRUARY, 28)))
        assertEquals(2, BudgetMath.periodsUntil(g, at(2024, Calendar.FEBRUARY, 29)))
        assertEquals(6, BudgetMath.periodsUntil(g, at(2026, Calendar.JANUARY, 1)))
    }

    @Test
    fun paymentRulesRoundUpAndRateTheBurden() {
        // 100 001 over 3 parts is 33 334 each, rounded up to the step of 500 without decimals.
        assertEquals(33_500L, PaymentCalculator.roundPayment(3, 0, 100_001L, 0L))
        assertEquals(1_300L, PaymentCalculator.roundPayment(1, 0, 1_234L, -50L))
        assertEquals(1_300L, PaymentCalculator.roundPayment(1, 2, 1_201L, 0L))
        assertEquals(13, PaymentCalculator.paymentRatio(125L, Frequency.MONTHLY, 1_000L))
        assertNull(PaymentCalculator.paymentRatio(125L, Frequency.MONTHLY, 0L))
        assertEquals(DebtBurden.COMFORTABLE, PaymentCalculator.debtBurdenLevel(20))
        assertEquals(DebtBurden.HEAVY, PaymentCalculator.debtBurdenLevel(35))
        assertEquals(DebtBurden.TOO_HEAVY, PaymentCalculator.debtBurdenLevel(36))
        assertEquals(2, BudgetMath.ceilDiv(3L, 2L))
    }
}
