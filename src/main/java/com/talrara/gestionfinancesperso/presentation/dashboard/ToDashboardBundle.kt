package com.talrara.gestionfinancesperso.presentation.dashboard

import com.talrara.gestionfinancesperso.domain.model.BudgetLine
import com.talrara.gestionfinancesperso.domain.model.Category

/** Regroupe les flux combinés du tableau de bord en un [DashboardViewModel.DashboardBundle]. */
internal fun toDashboardBundle(
    core: DashboardViewModel.Core,
    days: Int?,
    cats: List<Category>,
    extras: DashboardViewModel.Sheets,
    budgetLines: List<BudgetLine>,
): DashboardViewModel.DashboardBundle = DashboardViewModel.DashboardBundle(core, days, cats, extras, budgetLines)
