package com.talrara.gestionfinancesperso.presentation.dashboard

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

/** The days left to an anonymous account, read once each time the flow is collected. */
internal fun baseUiFlow(model: DashboardViewModel): Flow<Int?> = flow { emitDaysRemaining(model) }

/** Groups the five combined sources of the selection into one bundle. */
internal fun baseUiCombiner() = ::toDashboardBundle

/** The dashboard state built from one bundle of sources. */
internal fun dashboardUiFlow(
    bundle: DashboardViewModel.DashboardBundle,
    selection: DashboardViewModel.Selection,
    model: DashboardViewModel,
    monthForObligations: Int,
    periodYm: String,
): Flow<DashboardUiState> = flow { emitDashboardState(bundle, selection, model, monthForObligations, periodYm) }
