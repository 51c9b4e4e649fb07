/*
 * Gathers the pending payment obligation, the obligation under detail with its transactions, and
 * the group list into one Sheets value. That value is used by the combine stage in
 * DashboardSelectionFlow.
 */
package com.talrara.gestionfinancesperso.presentation.dashboard

import com.talrara.gestionfinancesperso.domain.model.MonthObligation
import com.talrara.gestionfinancesperso.domain.model.EvdaliaGroup
import com.talrara.gestionfinancesperso.domain.model.TransactionRow

/**
 * Holds no state, so creating a fresh instance for each selection, as DashboardSelectionFlow does,
 * makes no difference to the result.
 */
internal class DashboardSheetsCombiner {
    /**
     * Positional order must match the combine call: pendingPay, obligationDetail,
     * obligationDetailTx, then evdalia groups.
     */
    suspend operator fun invoke(
        payment: MonthObligation?,
        detail: MonthObligation?,
        transactions: List<TransactionRow>,
        groups: List<EvdaliaGroup>,
    ): DashboardViewModel.Sheets =
        DashboardViewModel.Sheets(payment, detail, transactions, groups)
}
