/*
 * Derives a credit's repayment state from its installments and a set of paid yyyy-MM periods, then
 * sums several credits into a portfolio. Each installment gets a status by comparing its due month
 * with the current month. Every amount is a sum over either all installments or only the paid
 * ones. ym is the shared month key, and its zero-padded form lets periods be compared as strings.
 */
package com.talrara.gestionfinancesperso.domain.usecase

import com.talrara.gestionfinancesperso.domain.model.Credit
import com.talrara.gestionfinancesperso.domain.model.CreditInstallment
import com.talrara.gestionfinancesperso.domain.model.CreditPortfolio
import com.talrara.gestionfinancesperso.domain.model.CreditProgress
import com.talrara.gestionfinancesperso.domain.model.InstallmentProgress
import com.talrara.gestionfinancesperso.domain.model.InstallmentStatus
import java.util.Calendar
import javax.inject.Inject

/**
 * Calcule la progression d'un crédit :
 *  - statut mensuel dérivé de l'échéancier : payé si la période figure parmi les périodes
 *    payées, ou si l'échéance a été marquée payée localement ;
 *  - calcul des montants (total / payé / reste à payer / capital / intérêts) ;
 *  - prochaine échéance à payer.
 */
class BuildCreditProgressUseCase @Inject constructor() {

    operator fun invoke(
        credit: Credit,
        installments: List<CreditInstallment>,
        /** Périodes yyyy-MM considérées comme payées. */
        paidPeriods: Set<String>,
        nowEpochMs: Long = System.currentTimeMillis(),
    ): CreditProgress {
        val currentPeriod = ym(nowEpochMs)
        // Sorting by number fixes the monthly payment, taken from the first installment. It also
        // fixes the next installment, the first unpaid one, which may be overdue.
        val sorted = installments.sortedBy { it.number }

        val progress = sorted.map { installment ->
            val period = ym(installment.dueEpochMs)
            val status = when {
                // A paid status wins over any date check, so a confirmed past installment is never
                // reported overdue.
                installment.confirmedLocally || period in paidPeriods -> InstallmentStatus.PAID
                period == currentPeriod -> InstallmentStatus.DUE_THIS_MONTH
                // Because ym pads year and month with zeros, lexicographic order here equals
                // chronological order.
                period < currentPeriod -> InstallmentStatus.OVERDUE
                else -> InstallmentStatus.UPCOMING
            }
            InstallmentProgress(installment, status)
        }
        val paid = progress.filter { it.status == InstallmentStatus.PAID }.map { it.installment }

        // With 12 installments of 20000 and 3 paid, the total is 240000, repaid is 60000 and
        // remaining is 180000. Remaining principal is floored at zero, but the remaining payment
        // is not.
        return CreditProgress(
            credit = credit,
            installments = progress,
            paidCount = paid.size,
            termCount = sorted.size,
            monthlyPaymentMinor = sorted.firstOrNull()?.paymentMinor ?: 0L,
            totalToRepayMinor = sorted.sumOf { it.paymentMinor },
            repaidMinor = paid.sumOf { it.paymentMinor },
            remainingMinor = sorted.sumOf { it.paymentMinor } - paid.sumOf { it.paymentMinor },
            principalRepaidMinor = paid.sumOf { it.principalMinor },
            principalRemainingMinor =
                (credit.principalMinor - paid.sumOf { it.principalMinor }).coerceAtLeast(0L),
            interestPaidMinor = paid.sumOf { it.interestMinor },
            interestTotalMinor = sorted.sumOf { it.interestMinor },
            overdueCount = progress.count { it.status == InstallmentStatus.OVERDUE },
            next = progress.firstOrNull { it.status != InstallmentStatus.PAID }?.installment,
            lastDueEpochMs = sorted.lastOrNull()?.dueEpochMs,
        )
    }

    /** Vue agrégée du portefeuille de crédits. */
    fun portfolio(credits: List<CreditProgress>, monthlyIncomeMinor: Long): CreditPortfolio {
        // Only credits with money left add to the monthly burden, while the totals below also
        // include finished credits.
        val active = credits.filter { it.remainingMinor > 0L }
        val monthly = active.sumOf { it.monthlyPaymentMinor }
        return CreditPortfolio(
            credits = credits,
            totalRemainingMinor = credits.sumOf { it.remainingMinor },
            totalMonthlyMinor = monthly,
            totalRepaidMinor = credits.sumOf { it.repaidMinor },
            totalToRepayMinor = credits.sumOf { it.totalToRepayMinor },
            // Taux d'endettement : seulement si un revenu de référence est connu.
            debtRatioPct = if (monthlyIncomeMinor > 0L) {
                // A monthly burden of 45000 against an income of 150000 gives 30.0.
                monthly * 100.0 / monthlyIncomeMinor
            } else null,
        )
    }

    companion object {
        /**
         * Uses the default time zone and locale. The same key serves for due dates, the current
         * month and the paidPeriods entries.
         */
        fun ym(epochMs: Long): String {
            val cal = Calendar.getInstance().apply { timeInMillis = epochMs }
            return String.format("%04d-%02d", cal.get(Calendar.YEAR), cal.get(Calendar.MONTH) + 1)
        }
    }
}
