package com.talrara.gestionfinancesperso.domain.model

import app.finance.ZoneSeasonality

/**
 * Une zone du catalogue. [countries] / [currencies] : ensembles de codes.
 */
data class CatalogZone(
    val code: String,
    val labels: CatalogLabels,
    val countries: Set<String>,
    val currencies: Set<String>,
    val isDefault: Boolean,
    val sortOrder: Int,
    val seasonality: ZoneSeasonality? = null,
)
