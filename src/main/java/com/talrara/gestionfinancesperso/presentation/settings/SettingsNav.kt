package com.talrara.gestionfinancesperso.presentation.settings

/** Callbacks de navigation des écrans Paramètres. */
data class SettingsNav(
    val openCredit: () -> Unit,
    val capacity: () -> Unit,
    val household: () -> Unit,
    val commitments: () -> Unit,

    val creditTracking: () -> Unit
)
