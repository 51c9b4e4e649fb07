/*
 * Pairs the current annual dashboard with the optional previous one, as a combine transform.
 */
package com.talrara.gestionfinancesperso.presentation.daf

import com.talrara.gestionfinancesperso.domain.model.AnnualDashboard

internal class AnnualsPairCombiner {
    suspend operator fun invoke(
        current: AnnualDashboard,
        previous: AnnualDashboard?,
    ): Pair<AnnualDashboard, AnnualDashboard?> = current to previous
}
