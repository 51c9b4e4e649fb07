package app.finance

/**
 * Récit narratif du rapport : `summary`, `practices` (bonnes pratiques) et
 * `objectives`.
 */
data class ReportNarrative(
    val summary: String,
    val practices: List<String>,
    val objectives: List<ReportObjective>,
    /** vrai si issu de l'IA. */
    val byAi: Boolean
)
