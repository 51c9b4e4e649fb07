package app.finance

/** Résultat d'une identification : adhérent retenu + score de confiance. */
data class MemberMatch(
    val memberId: String,
    /** Score de confiance. */
    val score: Double
)
