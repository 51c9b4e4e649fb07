/*
 * Adds the credits' repayments to the household budget of a given year. It reads the credits and
 * keeps those in the default currency. For each credit that has no linked budget line yet and has
 * installments due in that year, it adds a DEBT sub-line whose planned amount is the total of
 * those installments. All sub-lines hang under one top-level DEBT line, which is reused if it
 * exists or created on first need. The result is the number of sub-lines added.
 */
package com.talrara.gestionfinancesperso.domain.usecase

import com.talrara.gestionfinancesperso.domain.model.BudgetLineKind
import com.talrara.gestionfinancesperso.domain.model.LedgerScope
import com.talrara.gestionfinancesperso.domain.repository.FinanceRepository
import com.talrara.gestionfinancesperso.domain.repository.NewBudgetLine
import com.talrara.gestionfinancesperso.domain.util.PeriodRanges
import javax.inject.Inject
import kotlinx.coroutines.flow.first

/**
 * Permet de rattacher automatiquement les crédits existants au budget de l'année choisie.
 * On crée une ligne "Crédits" (type DEBT) si nécessaire, puis une sous-ligne par crédit qui a
 * des échéances sur l'année, avec la somme de ces échéances comme montant prévu.
 */
class EnsureCreditBudgetLinesUseCase @Inject constructor(
    private val repository: FinanceRepository,
) {
    suspend operator fun invoke(year: Int): Int {
        val credits = repository.observeCredits().first()
        if (credits.isEmpty()) return 0
        val (start, end) = PeriodRanges.yearRange(year)
        val code = repository.defaultCurrency().isoCode
        val existingLines = repository.observeBudgetLines(year, LedgerScope.HOUSEHOLD).first()

        // Any top-level DEBT line is reused as the parent, whatever its title.
        var parentId = existingLines.firstOrNull { it.kind == BudgetLineKind.DEBT && it.parentId == null }?.id
        var created = 0

        for (credit in credits.filter { it.currencyCode == code }) {
            // Skipping credits that already have a linked line means repeated calls add nothing
            // new for them.
            if (existingLines.any { it.creditId == credit.id }) continue
            val installments = repository.creditInstallments(credit.id)
            // The range is half-open, so an installment due exactly at end belongs to the
            // following year.
            val inYear = installments.filter { it.dueEpochMs in start until end }
            if (inYear.isEmpty()) continue

            // The parent is created at most once, and only when some credit qualifies, so no empty
            // envelope is left behind.
            if (parentId == null) {
                val parent = repository.addBudgetLine(
                    NewBudgetLine(
                        year = year,
                        title = ENVELOPE_TITLE,
                        groupId = null,
                        categoryId = null,
                        plannedMinor = 0L,
                        currencyCode = code,
                        kind = BudgetLineKind.DEBT,
                    ),
                )
                parentId = parent.id
            }

            // For example, twelve installments of 45000 in the year give a planned amount of
            // 540000.
            val total = inYear.sumOf { it.paymentMinor }
            repository.addBudgetLine(
                NewBudgetLine(
                    year = year,
                    title = "Crédit · ${credit.bankName}",
                    groupId = null,
                    categoryId = null,
                    plannedMinor = total,
                    currencyCode = code,
                    kind = BudgetLineKind.DEBT,
                    parentId = parentId,
                    creditId = credit.id,
                ),
            )
            created++
        }
        return created
    }

    companion object {
        const val ENVELOPE_TITLE = "Crédits"
    }
}
