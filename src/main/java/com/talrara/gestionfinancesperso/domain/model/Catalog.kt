package com.talrara.gestionfinancesperso.domain.model

/** Le catalogue de l'application, versionné. */
data class Catalog(
    val version: Int,
    val groups: List<CatalogGroup>,
    val categories: List<CatalogCategory>,
    val chargeTemplates: List<ChargeTemplate>,
    val priorities: List<PriorityTemplate>,
    val foodFloorCategoryCode: String?,
    val creditReferenceRateBps: Int? = null,
    val zones: List<CatalogZone> = emptyList(),
    val investmentTracks: List<InvestmentTrack> = emptyList(),
    // Paramètres DAF portés par le catalog.
    val daf: DafSettings = DafSettings()
)
