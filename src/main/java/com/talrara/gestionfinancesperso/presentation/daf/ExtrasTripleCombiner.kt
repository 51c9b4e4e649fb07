/*
 * Packs accounts, the nullable declared cushion and the catalog into one Triple, so three combined
 * flows travel as one value.
 */
package com.talrara.gestionfinancesperso.presentation.daf

import com.talrara.gestionfinancesperso.domain.model.Catalog
import com.talrara.gestionfinancesperso.domain.model.MoneyAccount

internal class ExtrasTripleCombiner {
    suspend operator fun invoke(
        accounts: List<MoneyAccount>,
        cushion: Long?,
        catalog: Catalog,
    ): Triple<List<MoneyAccount>, Long?, Catalog> = Triple(accounts, cushion, catalog)
}
