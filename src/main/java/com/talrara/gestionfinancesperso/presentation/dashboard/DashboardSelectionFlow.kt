/*
 * Turns one selection into a stream of DashboardUiState through nested combine stages. Core data
 * and sheet data are each merged first, then joined with base UI state, categories and budget
 * lines. Each joined bundle is then expanded by DashboardBundleFlow.
 */
package com.talrara.gestionfinancesperso.presentation.dashboard

import com.talrara.gestionfinancesperso.domain.model.LedgerScope
import com.talrara.gestionfinancesperso.domain.util.PeriodRanges
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.transformLatest

/**
 * Construit le flux d'état du dashboard pour une sélection (année, mois, périmètre).
 */
internal class DashboardSelectionFlow(
    private val model: DashboardViewModel,
) {
    suspend operator fun invoke(
        collector: FlowCollector<DashboardUiState>,
        selection: DashboardViewModel.Selection,
    ) {
        // When no month is selected, obligation-related data uses model.defaultFocusMonth for the
        // year. The annual dashboard below still receives the possibly null month.
        val monthForObligations = selection.month ?: model.defaultFocusMonth(selection.year)
        val (rangeStart, rangeEnd) = PeriodRanges.monthRange(selection.year, monthForObligations)
        // A zero-padded key, so year 2024 and month 3 give "2024-03". It picks which obligation
        // acks are observed.
        val periodYm = "%04d-%02d".format(selection.year, monthForObligations)
        val dashboard =
            model.observeDashboard.annual(
                selection.year,
                selection.scope,
                selection.month,
            )
        // combine emits only once each of the five sources has emitted, then again on any change.
        val core =
            combine(
                dashboard,
                model.repository.observeCommitments(),
                model.repository.observeLifeGoals(),
                model.repository.observeInstallmentsDue(rangeStart, rangeEnd),
                model.repository.observeObligationAcks(periodYm),
                DashboardCoreCombiner()::invoke,
            )
        val sheets =
            combine(
                model.pendingPay,
                model.obligationDetail,
                model.obligationDetailTx,
                model.evdalia.observeGroups(),
                DashboardSheetsCombiner()::invoke,
            )
        // transformLatest cancels the bundle flow still running for an older bundle as soon as a
        // new one arrives. Budget lines are always read for the household scope, whatever
        // selection.scope holds.
        combine(
            core,
            baseUiFlow(model),
            model.repository.observeCategories(),
            sheets,
            model.repository.observeBudgetLines(selection.year, LedgerScope.HOUSEHOLD),
            baseUiCombiner(),
        ).transformLatest { bundle ->
            DashboardBundleFlow(
                selection = selection,
                model = model,
                monthForObligations = monthForObligations,
                periodYm = periodYm,
            ).invoke(this, bundle)
        }.let { collector.emitAll(it) }
    }
}
