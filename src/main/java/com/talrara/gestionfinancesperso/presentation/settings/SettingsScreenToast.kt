package com.talrara.gestionfinancesperso.presentation.settings

import androidx.compose.material3.SnackbarHostState

/** Affiche un message passager dans le snackbar. */
private suspend fun SnackbarHostState.showToast(msg: String) {
    // Suspends until the snackbar is dismissed, so the caller waits before continuing.
    showSnackbar(msg)
}
