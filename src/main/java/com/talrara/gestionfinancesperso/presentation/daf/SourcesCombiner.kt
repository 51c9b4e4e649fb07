/*
 * Gathers the latest values of five source flows into one Sources object; the parameter order must
 * match the flows passed to combine.
 */
package com.talrara.gestionfinancesperso.presentation.daf

import com.talrara.gestionfinancesperso.domain.model.BudgetLine
import com.talrara.gestionfinancesperso.domain.model.CreditInstallment
import com.talrara.gestionfinancesperso.domain.model.CreditPortfolio
import com.talrara.gestionfinancesperso.domain.model.RecurringCommitment

internal class SourcesCombiner {
    /**
     * combine calls this on each emission from any of the five flows, but only once every one of
     * them has emitted at least once.
     */
    suspend operator fun invoke(
        commitments: List<RecurringCommitment>,
        installments: List<CreditInstallment>,
        acknowledged: Set<String>,
        budgetLines: List<BudgetLine>,
        portfolio: CreditPortfolio,
    ): DafViewModel.Sources = DafViewModel.Sources(
        commitments = commitments,
        installments = installments,
        acknowledged = acknowledged,
        budgetLines = budgetLines,
        portfolio = portfolio,
    )
}
