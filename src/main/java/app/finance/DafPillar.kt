package app.finance

/**
 * Un pilier du DAF : valeur actuelle, cible, statut et score.
 */
data class DafPillar(
    val code: InsightKind,
    /** Valeur actuelle. */
    val value: Double?,
    /** Cible. */
    val target: Double,
    val status: PillarStatus,
    val score: Int,
)
