package app.finance

// ---- Contacts adhérents : téléphone & email — Kotlin pur ----

/**
 * Coordonnées d'un adhérent (téléphone + email). Le téléphone et l'email sont
 * optionnels ; l'opt-in WhatsApp vaut `true` par défaut.
 */
data class MemberContact(
    val phone: String?,
    val email: String? = null,
    val whatsapp: Boolean = true
)
