package app.loan

import app.finance.InterestBasis
import org.junit.Assert.assertEquals
import org.junit.Test

class LoanMathTest {
    @Test
    fun capacityFitsThePaymentCapForEachBasis() {
        // 12 payments of 10 000 at 1 % a month are worth 112 551, floored to the 1 000 step.
        assertEquals(112_000L, maxLoanAmount(1200, 12, 10_000L, 1_000L, InterestBasis.ANNUAL))
        // 5 % a month flat: 10 000 pays 1/10 of the principal plus 5 % of it, so 66 666.
        assertEquals(66_000L, maxLoanAmount(500, 10, 10_000L, 1_000L, InterestBasis.MONTHLY_FLAT))
        // In fine at 1 % a month, 10 000 of interest carries 1 000 000.
        assertEquals(1_000_000L, maxLoanAmount(1200, 12, 10_000L, 1_000L, InterestBasis.IN_FINE))
        assertEquals(120_000L, maxLoanAmount(0, 12, 10_000L, 1_000L, InterestBasis.ANNUAL))
        assertEquals(0L, maxLoanAmount(1200, 12, 0L, 1_000L, InterestBasis.ANNUAL))
    }

    @Test
    fun theEffectiveRateIsActuarial() {
        // 12 payments of 88 849 repay 1 000 000 at 1 % a month: 12.68 % a year.
        assertEquals(1268, roundRate(effectiveRate(1_000_000L, List(12) { 88_849L })))
        // Fees paid up front on the same payments raise it.
        assertEquals(2418, roundRate(effectiveRate(950_000L, List(12) { 88_849L })))
        assertEquals(0, roundRate(effectiveRate(1_000L, listOf(500L, 500L))))
    }
}
