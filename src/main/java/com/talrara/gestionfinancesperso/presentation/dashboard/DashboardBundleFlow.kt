/*
 * Forwards every value of the flow built by dashboardUiFlow for one combined bundle into a
 * caller-supplied collector. The selection, view model, obligation month and year-month key are
 * fixed when the instance is built.
 */
package com.talrara.gestionfinancesperso.presentation.dashboard

import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.emitAll

internal class DashboardBundleFlow(
    private val selection: DashboardViewModel.Selection,
    private val model: DashboardViewModel,
    private val monthForObligations: Int,
    private val periodYm: String,
) {
    /**
     * Suspends until the inner flow completes; when run inside transformLatest, a newer bundle
     * cancels this call.
     */
    suspend operator fun invoke(
        collector: FlowCollector<DashboardUiState>,
        bundle: DashboardViewModel.DashboardBundle,
    ) {
        collector.emitAll(
            dashboardUiFlow(
                bundle = bundle,
                selection = selection,
                model = model,
                monthForObligations = monthForObligations,
                periodYm = periodYm,
            ),
        )
    }
}
