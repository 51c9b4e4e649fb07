package com.talrara.gestionfinancesperso.domain.model

/**
 * Un modèle de priorité. [fundsInvestment] = la priorité finance un investissement ;
 * [categoryCodes] = catégories reliées.
 */
data class PriorityTemplate(
    val code: String,
    val categoryCodes: Set<String>,
    val fundsInvestment: Boolean,
    val labels: CatalogLabels,
    val sortOrder: Int,
)
