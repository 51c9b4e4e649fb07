/*
 * Packs the catalog, savings target categories, investment category ids and the two account ids
 * into one TrackBundle.
 */
package com.talrara.gestionfinancesperso.presentation.daf

import com.talrara.gestionfinancesperso.domain.model.Catalog
import com.talrara.gestionfinancesperso.domain.model.InvestmentTrack

internal class TrackBundleCombiner {
    /**
     * The parameters map by position to renamed fields. investId is an Int, while savingsId is a
     * String.
     */
    suspend operator fun invoke(
        catalog: Catalog,
        savings: List<Pair<Long, InvestmentTrack>>,
        investments: Set<Long>,
        investId: Int,
        savingsId: String,
    ): DafViewModel.TrackBundle =
        DafViewModel.TrackBundle(
            catalog = catalog,
            savingsTargetCategories = savings,
            investmentCategoryIds = investments,
            investmentAccountId = investId,
            savingsAccountId = savingsId,
        )
}
