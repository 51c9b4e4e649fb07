/*
 * Immutable holder for the selected tab, premium flag, opportunities, simulator form, optional
 * simulation and message.
 */
package app.ui.compose

import app.budget3.InvestmentSimulation

data class Local(
    val tab: TabType,
    val premium: Boolean,
    val opportunities: List<Any?>,
    val simulator: SimulatorForm,
    val simulation: InvestmentSimulation?,
    val message: Message?,
)
