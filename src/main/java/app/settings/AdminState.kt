package app.settings

import app.finance.AdminRistourneView

// État de l'écran d'administration.
data class AdminState(
    val code: String = "",
    val loading: Boolean = false,
    val view: AdminRistourneView? = null,
    val error: String? = null,
)
