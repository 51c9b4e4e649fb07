package com.talrara.gestionfinancesperso.domain.usecase

/**
 * Point d'une série de simulation : valeur et montant versé à un mois donné.
 */
data class SimulationPoint(
    val month: Int,
    val valueMinor: Long,
    val contributedMinor: Long
)
