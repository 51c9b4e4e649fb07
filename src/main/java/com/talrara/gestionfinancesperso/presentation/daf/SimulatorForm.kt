package com.talrara.gestionfinancesperso.presentation.daf

// État des champs bruts (texte saisi) du simulateur.
data class SimulatorForm(
    val initialText: String = "",
    val monthlyText: String = "",
    val rateText: String = "",
    val monthsText: String = "60",
    val inflationText: String = "",
    val trackLabel: String? = null,
)
