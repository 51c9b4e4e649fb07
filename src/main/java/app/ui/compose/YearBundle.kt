/*
 * Bundles a year and month with its dashboard, an optional previous dashboard, sources and lists;
 * declared, catalog and dreamAccountId may be null.
 */
package app.ui.compose

import app.finance.AnnualDashboard
import app.finance.Catalog

data class Bundle internal constructor(
    val year: Int,
    val month: Int,
    val annual: AnnualDashboard,
    val previous: AnnualDashboard?,
    val src: Sources,
    val accounts: List<*>,
    val declared: Long?,
    val catalog: Catalog?,
    val goals: List<*>,
    val reviewed: Set<*>,
    val dreamAccountId: Long?,
)
