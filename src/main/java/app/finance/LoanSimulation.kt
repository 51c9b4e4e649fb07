/*
 * Records one loan simulation's inputs, monthly payment, totals, rates in basis points, debt
 * ratio, margins, verdict and dream delay as an immutable value.
 */
package app.finance

data class LoanSimulation(
    val hypothesis: Bank,
    val principalMinor: Long,
    val termMonths: Int,
    val enteredRateBps: Int,
    val monthlyPaymentMinor: Long,
    val totalInterestMinor: Long,
    val totalRepaidMinor: Long,
    val feesMinor: Long,
    val effectiveAnnualRateBps: Int,
    val debtRatioAfterPct: Double,
    val availableAfterMinor: Long,
    val marginAfterDreamMinor: Long,
    val verdict: Verdict,
    val dreamDelayMonths: Int,
    val maxPrincipalMinor: Long,
)
