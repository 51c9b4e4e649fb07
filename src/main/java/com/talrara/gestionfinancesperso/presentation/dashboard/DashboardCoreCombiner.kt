/*
 * Packs the latest annual dashboard, commitments, life goals, due installments and acknowledged
 * obligation keys into a single Core value.
 */
package com.talrara.gestionfinancesperso.presentation.dashboard

import com.talrara.gestionfinancesperso.domain.model.AnnualDashboard
import com.talrara.gestionfinancesperso.domain.model.CreditInstallment
import com.talrara.gestionfinancesperso.domain.model.LifeGoal
import com.talrara.gestionfinancesperso.domain.model.RecurringCommitment

internal class DashboardCoreCombiner {
    /**
     * The parameter order must match the five flows given to combine in DashboardSelectionFlow,
     * because combine hands their values over by position. Nothing is computed here beyond
     * building Core.
     */
    suspend operator fun invoke(
        dashboard: AnnualDashboard,
        commitments: List<RecurringCommitment>,
        lifeGoals: List<LifeGoal>,
        installments: List<CreditInstallment>,
        acks: Set<String>,
    ): DashboardViewModel.Core =
        DashboardViewModel.Core(dashboard, commitments, lifeGoals, installments, acks)
}
