package com.talrara.gestionfinancesperso.domain.model

/**
 * Paramètres planifiés d'un evdalia : début, fréquence, nombre de périodes,
 * frais de gestion et objectif optionnel.
 */
data class EvdaliaPlan(
    val startEpochMs: Long,
    val frequency: CommitmentFrequency,
    val periods: Int,
    val managementFeeMinor: Long,
    val goalLabel: String?,
)
