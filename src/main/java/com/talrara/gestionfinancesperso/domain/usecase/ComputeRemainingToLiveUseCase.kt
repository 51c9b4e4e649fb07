/*
 * Computes the month's remaining-to-live figure by subtracting recorded expenses and still-unpaid
 * required obligations from income, then returns that figure together with its three inputs.
 */
package com.talrara.gestionfinancesperso.domain.usecase

import com.talrara.gestionfinancesperso.domain.model.MonthObligation
import com.talrara.gestionfinancesperso.domain.model.ObligationTier

import javax.inject.Inject

/**
 * Calcule le "Reste à vivre" du mois :
 *   (Total entrées) - (Total sorties déjà enregistrées)
 *                  - (Obligations non discrétionnaires non encore acquittées pour le mois)
 */
class ComputeRemainingToLiveUseCase @Inject constructor() {

    data class Result(
        val incomeMinor: Long,
        val expenseMinor: Long,
        val pendingObligationsMinor: Long,
        val remainingMinor: Long,
    )

    operator fun invoke(
        monthIncomeMinor: Long,
        monthExpenseMinor: Long,
        obligations: List<MonthObligation>,
    ): Result {
        /**
         * Acknowledged obligations are skipped because they are treated as already settled, and
         * discretionary ones are left out.
         */
        val pending = obligations.filter { !it.acknowledged && it.tier != ObligationTier.DISCRETIONARY }
        /**
         * Negative amounts count as zero, so pending amounts of 500 and -200 sum to 500.
         */
        val pendingSum = pending.sumOf { it.amountMinor.coerceAtLeast(0L) }
        /**
         * May be negative: income 1000, expense 800 and pending 500 give -300.
         */
        val remaining = monthIncomeMinor - monthExpenseMinor - pendingSum
        return Result(
            incomeMinor = monthIncomeMinor,
            expenseMinor = monthExpenseMinor,
            pendingObligationsMinor = pendingSum,
            remainingMinor = remaining,
        )
    }
}
