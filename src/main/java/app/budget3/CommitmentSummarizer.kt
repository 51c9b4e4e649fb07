package app.budget3

import app.finance.Commitment
import app.finance.CommitmentType
import app.finance.Frequency
import app.finance.FinancingCapacity

/**
 * Synthèse mensuelle de vos engagements récurrents : revenus, charges, mensualité
 * de crédit, marge libre. Les montants par fréquence sont ramenés à un mensuel
 * (approximation : ×30 par jour, ×4 par semaine, ×2 par quinzaine).
 */
object CommitmentSummarizer {

    /**
     * @param monthlyCreditMinor mensualité de crédit déjà ramenée au mois, déduite
     *   de la marge libre.
     */
    fun summarize(
        monthlyCreditMinor: Long,
        currencyCode: String,
        commitments: List<Commitment>,
    ): FinancingCapacity {
        // Inactive commitments and other currencies are dropped, so totals never mix currencies.
        val scoped = commitments.filter { it.active && it.currencyCode == currencyCode }
        val monthlyIncome = scoped
            .filter { it.kind == CommitmentType.INCOME }
            .sumOf { monthlyAmount(it) }
        // Commitment types not listed here or as INCOME count in neither total.
        val monthlyCharges = scoped
            .filter {
                it.kind == CommitmentType.FIXED_CHARGE ||
                    it.kind == CommitmentType.TONTINE ||
                    it.kind == CommitmentType.SALARY_DEDUCTION
            }
            .sumOf { monthlyAmount(it) }
        // The free margin goes negative when charges plus credit exceed income.
        return FinancingCapacity(
            monthlyIncomeMinor = monthlyIncome,
            monthlyChargesMinor = monthlyCharges,
            monthlyCreditMinor = monthlyCreditMinor,
            availableMinor = monthlyIncome - monthlyCharges - monthlyCreditMinor,
            currencyCode = currencyCode,
        )
    }

    /** Mensuel approximatif d'un engagement selon sa fréquence. */
    fun monthlyAmount(commitment: Commitment): Long {
        val amount = commitment.amountMinor
        return when (commitment.frequency) {
            Frequency.DAILY -> amount * 30
            Frequency.WEEKLY -> amount * 4
            Frequency.BIWEEKLY -> amount * 2
            Frequency.MONTHLY -> amount
            Frequency.BIMONTHLY -> amount / 2
            Frequency.QUARTERLY -> amount / 3
            // Integer division truncates: 1 000 yearly gives 83 per month.
            Frequency.YEARLY -> amount / 12
        }
    }
}
