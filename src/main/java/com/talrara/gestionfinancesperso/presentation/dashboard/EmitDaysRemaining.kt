package com.talrara.gestionfinancesperso.presentation.dashboard

import kotlinx.coroutines.flow.FlowCollector

/** Emits the days left for an anonymous account. */
internal suspend fun FlowCollector<Int?>.emitDaysRemaining(viewModel: DashboardViewModel) {
    // The value is read each time the flow is collected.
    emit(viewModel.identity.daysRemainingAnonymous())
}
