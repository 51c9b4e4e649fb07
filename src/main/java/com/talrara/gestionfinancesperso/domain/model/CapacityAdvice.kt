package com.talrara.gestionfinancesperso.domain.model

/** Conseil de capacité pour une dépense ponctuelle — justifié par le montant disponible. */
data class CapacityAdvice(
    val canAfford: Boolean,
    val availableMinor: Long,
    val shortfallMinor: Long,   // montant manquant
    val tips: List<String>,
    val narrative: String,
)
