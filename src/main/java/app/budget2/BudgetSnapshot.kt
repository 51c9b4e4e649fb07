package app.budget2

/** Instantané du budget d'un mois ; le montant est en unités mineures de la devise. */
data class Snapshot(
    val year: Int,
    val month: Int,
    val currencyCode: String,
    val remainingToLiveMinor: Long,
)
