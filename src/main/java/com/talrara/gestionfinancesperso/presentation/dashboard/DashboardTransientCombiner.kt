/*
 * Bundles the transient dashboard values into one Transient value. These are an obligation
 * candidate, a message, a catalog sync plan and its applying flag.
 */
package com.talrara.gestionfinancesperso.presentation.dashboard

import com.talrara.gestionfinancesperso.domain.model.CatalogSyncPlan
import com.talrara.gestionfinancesperso.domain.model.MonthObligation

/**
 * Holds no state, so any instance returns an equal Transient for the same four arguments, in the
 * order obligation, message, plan, applying.
 */
internal class DashboardTransientCombiner {
    /**
     * The obligation lands in uncheck, which DashboardUiStateCombiner copies to
     * uncheckCandidate.
     */
    suspend operator fun invoke(
        obligation: MonthObligation?,
        message: DashboardMessage?,
        plan: CatalogSyncPlan?,
        applying: Boolean,
    ): DashboardViewModel.Transient =
        DashboardViewModel.Transient(
            uncheck = obligation,
            message = message,
            plan = plan,
            applying = applying,
        )
}
