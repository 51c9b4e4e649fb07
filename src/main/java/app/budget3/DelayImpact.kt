package app.budget3

/** Impact d'un retard sur un objectif, en jours supplémentaires. */
data class DelayImpact(val goalTitle: String, val extraDays: Int)
