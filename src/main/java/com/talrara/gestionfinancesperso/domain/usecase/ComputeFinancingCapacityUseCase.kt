package com.talrara.gestionfinancesperso.domain.usecase

import com.talrara.gestionfinancesperso.domain.model.CommitmentFrequency
import com.talrara.gestionfinancesperso.domain.model.CommitmentKind
import com.talrara.gestionfinancesperso.domain.model.FinancingCapacity
import com.talrara.gestionfinancesperso.domain.model.RecurringCommitment

import javax.inject.Inject

/**
 * Calcule la capacité de contracter un prêt bancaire.
 *
 * Formule (engagements actifs dans la devise demandée) :
 * - revenu mensuel disponible = Σ entrées (CommitmentKind.INCOME) converties en mois
 * - charges fixes = Σ prélèvements (FIXED_CHARGE, SALARY_DEDUCTION, TONTINE)
 * - reste à vie (mensualité) = revenu - charges fixes - mensualité crédit existant
 * - capacité de financement (annuelle) = reste à vie × 12
 */
class ComputeFinancingCapacityUseCase @Inject constructor() {

    operator fun invoke(
        commitments: List<RecurringCommitment>,
        currencyCode: String,
        creditInstallmentMonthlyMinor: Long = 0,
    ): FinancingCapacity {
        // Only active commitments in exactly this currency are counted; others are dropped, not
        // converted. An empty list gives zero revenue and fixed charges.
        val active = commitments.filter { it.active && it.currencyCode == currencyCode }
        val revenue = active.filter { it.kind == CommitmentKind.INCOME }
            .sumOf { it.monthlyEquivalent() }
        val fixed = active.filter {
            it.kind == CommitmentKind.FIXED_CHARGE ||
            it.kind == CommitmentKind.TONTINE ||
            it.kind == CommitmentKind.SALARY_DEDUCTION
        }.sumOf { it.monthlyEquivalent() }
        // Not clamped: this goes negative when charges plus the existing instalment exceed
        // revenue, and equals minus the instalment when nothing matches.
        val remaining = revenue - fixed - creditInstallmentMonthlyMinor

        return FinancingCapacity(
            monthlyIncomeMinor = revenue,
            monthlyChargesMinor = fixed,
            monthlyCreditMinor = creditInstallmentMonthlyMinor,
            availableMinor = remaining,
            currencyCode = currencyCode,
        )
    }

    /**
     * Convertit per-period -> mensuel selon la fréquence du prélèvement.
     *  - MONTHLY → 1
     *  - QUARTERLY → 1/3
     *  - YEARLY → 1/12
     */
    private fun RecurringCommitment.monthlyEquivalent(): Long = when (frequency) {
        // Daily, weekly and biweekly use fixed factors (30, 4, 2), not calendar-exact counts.
        CommitmentFrequency.DAILY -> amountMinor * 30L
        CommitmentFrequency.WEEKLY -> amountMinor * 4L
        CommitmentFrequency.BIWEEKLY -> amountMinor * 2L
        CommitmentFrequency.MONTHLY -> amountMinor
        // Integer division truncates per commitment, e.g. a yearly 100 gives 8 a month, dropping 4
        // a year.
        CommitmentFrequency.BIMONTHLY -> amountMinor / 2L
        CommitmentFrequency.QUARTERLY -> amountMinor / 3L
        CommitmentFrequency.YEARLY -> amountMinor / 12L
    }

    /**
     * Example: a monthly 25_000 gives 300_000 a year.
     */
    fun annualFromMonthly(monthlyMinor: Long): Long = monthlyMinor * 12L
}
