/*
 * Overlays the transient values, the credit portfolio and the user profile onto an already built
 * DashboardUiState. Every other field of that state is left unchanged.
 */
package com.talrara.gestionfinancesperso.presentation.dashboard

import app.flow.UserProfile
import com.talrara.gestionfinancesperso.domain.model.CreditPortfolio

internal class DashboardUiStateCombiner {
    /**
     * copy replaces only these six fields. For example, a null t.message clears any message the
     * incoming state held.
     */
    suspend operator fun invoke(
        state: DashboardUiState,
        t: DashboardViewModel.Transient,
        portfolio: CreditPortfolio,
        profile: UserProfile,
    ): DashboardUiState =
        state.copy(
            uncheckCandidate = t.uncheck,
            message = t.message,
            catalogPlan = t.plan,
            catalogApplying = t.applying,
            creditPortfolio = portfolio,
            profile = profile,
        )
}
