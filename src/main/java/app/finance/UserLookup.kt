package app.finance

/** Résultat de lookup d'identifiant pour rattacher un participant à son compte. */
data class UserLookup(
    val found: Boolean,
    val displayName: String?,  // affiché dans la confirmation si trouvé
    val isSelf: Boolean,       // l'identifiant saisi est le mien
)
