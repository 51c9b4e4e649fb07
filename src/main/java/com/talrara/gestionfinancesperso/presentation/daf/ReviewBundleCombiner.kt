/*
 * Builds the Bundle that the review computation consumes from the annuals pair, the sources and
 * the extras triple. It adds the year and month fixed at construction, so each instance serves
 * only one selected month.
 */
package com.talrara.gestionfinancesperso.presentation.daf

import com.talrara.gestionfinancesperso.domain.model.AnnualDashboard
import com.talrara.gestionfinancesperso.domain.model.Catalog
import com.talrara.gestionfinancesperso.domain.model.MoneyAccount

internal class ReviewBundleCombiner(
    private val year: Int,
    private val month: Int,
) {
    suspend operator fun invoke(
        pair: Pair<AnnualDashboard, AnnualDashboard?>,
        sources: DafViewModel.Sources,
        extras: Triple<List<MoneyAccount>, Long?, Catalog>,
    ): DafViewModel.Bundle {
        // Unpacking is positional: the pair holds the current annual first and the possibly null
        // previous one second. The triple's order is accounts, cushion, catalog, as
        // ExtrasTripleCombiner builds it.
        val annual = pair.first
        val previous = pair.second
        return DafViewModel.Bundle(
            year = year,
            month = month,
            annual = annual,
            previousAnnual = previous,
            sources = sources,
            accounts = extras.first,
            declaredCushion = extras.second,
            catalog = extras.third,
        )
    }
}
