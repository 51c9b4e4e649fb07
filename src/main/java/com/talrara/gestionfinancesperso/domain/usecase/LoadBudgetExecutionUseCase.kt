/*
 * Computes executed amounts per budget line for a given year and month, then passes them to
 * BuildBudgetExecutionUseCase. For lines linked to a credit, it reads commitments, acknowledged
 * periods and installments from the repository. It adds locally confirmed installments whose month
 * no commitment from that credit has acknowledged, and it totals every installment due in the
 * month separately. Yearly income and expense across all ledgers complete the inputs.
 */
package com.talrara.gestionfinancesperso.domain.usecase

import com.talrara.gestionfinancesperso.domain.model.AnnualBudgetSummary
import com.talrara.gestionfinancesperso.domain.model.BudgetLine
import com.talrara.gestionfinancesperso.domain.model.LedgerScope
import com.talrara.gestionfinancesperso.domain.repository.FinanceRepository
import com.talrara.gestionfinancesperso.domain.util.PeriodRanges
import kotlinx.coroutines.flow.first
import java.util.Calendar
import javax.inject.Inject

/**
 * Charge en base les montants exécutés par ligne puis appelle [BuildBudgetExecutionUseCase].
 */
class LoadBudgetExecutionUseCase @Inject constructor(
    private val repository: FinanceRepository,
    private val buildBudget: BuildBudgetExecutionUseCase,
) {
    suspend operator fun invoke(
        year: Int,
        month: Int,
        lines: List<BudgetLine>,
        now: Calendar = Calendar.getInstance(),
    ): AnnualBudgetSummary {
        val (yearStart, yearEnd) = PeriodRanges.yearRange(year)
        val (monthStart, monthEnd) = PeriodRanges.monthRange(year, month)
        // One repository call per line and range; the maps are mutable so the credit loop can add
        // to these totals.
        val yearExecuted = lines.associate { line ->
            line.id to repository.budgetLineExecuted(line.id, yearStart, yearEnd)
        }.toMutableMap()
        val monthExecuted = lines.associate { line ->
            line.id to repository.budgetLineExecuted(line.id, monthStart, monthEnd)
        }.toMutableMap()

        // Only credit lines get an entry here.
        val creditPaidInMonth = mutableMapOf<Long, Long>()

        // Échéances de crédit confirmées localement dont le mois n'est acquitté par aucun
        // engagement issu de ce crédit : ajoutées aux montants exécutés du mois et de l'année.
        val creditLines = lines.filter { it.creditId != null }
        // Each flow's first emission is read once, and only when at least one credit line exists.
        if (creditLines.isNotEmpty()) {
            val allCommitments = repository.observeCommitments().first()
            val ackPeriods = repository.observeAckPeriods("commitment").first()

            for (line in creditLines) {
                val creditId = line.creditId ?: continue
                val installments = repository.creditInstallments(creditId)

                // Union of the acknowledged months of every commitment from this credit; the
                // periods are looked up by the commitment id as a string.
                val ackedMonths = allCommitments
                    .filter { it.sourceCreditId == creditId }
                    .flatMap { ackPeriods[it.id.toString()].orEmpty() }
                    .toSet()
                val unpairedConfirmed = installments
                    .filter { it.confirmedLocally && BuildCreditProgressUseCase.ym(it.dueEpochMs) !in ackedMonths }

                // Counts every installment due in the month, whether or not it is confirmed or
                // acknowledged, unlike the executed totals below.
                val monthlyDebtPayments = installments
                    .filter { it.dueEpochMs in monthStart until monthEnd }
                    .sumOf { it.paymentMinor }
                creditPaidInMonth[line.id] = monthlyDebtPayments

                // Example: a stored total of 10000 plus one unpaired confirmed installment of 2500
                // due in the month gives 12500.
                monthExecuted[line.id] = (monthExecuted[line.id] ?: 0L) +
                    unpairedConfirmed
                        .filter { it.dueEpochMs in monthStart until monthEnd }
                        .sumOf { it.paymentMinor }

                yearExecuted[line.id] = (yearExecuted[line.id] ?: 0L) +
                    unpairedConfirmed
                        .filter { it.dueEpochMs in yearStart until yearEnd }
                        .sumOf { it.paymentMinor }
            }
        }

        // Uses LedgerScope.ALL, so the figures are not limited to the given lines.
        val (yearIncome, yearExpense) = repository.yearIncomeExpense(year, LedgerScope.ALL)
        return buildBudget(
            year,
            lines,
            yearExecuted,
            yearIncome,
            yearExpense,
            now,
            monthExecuted,
            creditPaidInMonth,
        )
    }
}
