/*
 * All text fields default to empty except monthsText at "60"; trackLabel defaults to null.
 */
package app.ui.compose

internal data class SimulatorForm(
    val initialText: String = "",
    val monthlyText: String = "",
    val rateText: String = "",
    val monthsText: String = "60",
    val inflationText: String = "",
    val trackLabel: String? = null,
)
