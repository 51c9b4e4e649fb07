package app.finance

/** Événement saisonnier d'un mois. */
data class SeasonEvent(
    val month: Int,
    val kind: String,
    val labels: CatalogLabels,
)
