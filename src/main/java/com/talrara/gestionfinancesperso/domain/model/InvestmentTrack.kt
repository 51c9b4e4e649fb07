package com.talrara.gestionfinancesperso.domain.model

data class InvestmentTrack(
    val code: String,
    val zones: Set<String>,
    val labels: CatalogLabels,
    val descriptions: CatalogLabels?, // null si non renseignée
    val yieldMinPct: Double,
    val yieldMaxPct: Double,
    val riskLevel: Int,
    val liquidityScore: Int,
    val horizonMonths: Int,
    val minTicketMajor: Long?,        // en unités majeures, null si non précisé
    val sortOrder: Int,
    val custom: Boolean = false
) {
    /**
     * Plain average of the yield range, e.g. 3.0 and 5.0 give 4.0; recomputed on each access.
     */
    val midYieldPct: Double get() = (yieldMinPct + yieldMaxPct) / 2.0
}
