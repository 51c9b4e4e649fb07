package com.talrara.gestionfinancesperso.domain.model

/** Une catégorie du catalogue : nature + niveau d'obligation. */
data class CatalogCategory(
    val code: String,
    val kind: CategoryKind,
    val groupCode: String?,
    val tier: ObligationTier,
    val icon: String,
    val labels: CatalogLabels,
)
