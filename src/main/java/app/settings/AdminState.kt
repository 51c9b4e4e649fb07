package app.settings

import app.finance.AdminGroupView

// État de l'écran d'administration.
data class AdminState(
    val code: String = "",
    val loading: Boolean = false,
    val view: AdminGroupView? = null,
    val error: String? = null,
)
