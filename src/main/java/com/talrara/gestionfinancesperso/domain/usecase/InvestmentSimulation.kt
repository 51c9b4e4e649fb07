/*
 * Groups a simulation's point list with its final, contributed, gain and real totals.
 */
package com.talrara.gestionfinancesperso.domain.usecase

data class InvestmentSimulation(
    val points: List<SimulationPoint>,
    val finalValueMinor: Long,
    val contributedMinor: Long,
    val gainMinor: Long,
    val realFinalValueMinor: Long,
)
