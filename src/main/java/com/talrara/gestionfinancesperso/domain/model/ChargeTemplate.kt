package com.talrara.gestionfinancesperso.domain.model

// --- ChargeTemplate ---

/** Modèle de charge du catalogue. */
data class ChargeTemplate(
    val code: String,
    val categoryCode: String,
    val labels: CatalogLabels,
    val optional: Boolean,
    val sortOrder: Int,
)
