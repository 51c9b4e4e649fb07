package app.finance

/** Un poste du plan, avec son montant mensuel. */
data class PlanPost(
    val title: String,
    val categoryId: Long?,
    val monthlyMinor: Long,
)
