package com.talrara.gestionfinancesperso.domain.model

/** Portée du conseil : mois ou année. */
enum class CoachScope {
    /**
     * A coach advice covers either a single month or a whole year.
     */
    MONTH, YEAR,
}
