package com.talrara.gestionfinancesperso.presentation.dashboard

import com.talrara.gestionfinancesperso.domain.model.MonthObligation

// Message du tableau de bord concernant une obligation ; `undoable` indique si l'action peut être annulée.
data class DashboardMessage(
    val kind: Kind,
    val obligation: MonthObligation? = null,
    val undoable: Boolean = false,
) {
    /**
     * Adding a kind forces every exhaustive `when` over Kind to handle it.
     */
    enum class Kind { PAID, UNCHECKED }
}
