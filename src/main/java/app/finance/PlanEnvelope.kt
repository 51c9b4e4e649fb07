package app.finance

/** Une enveloppe budgétaire : nature, montant mensuel et [posts] (postes). */
data class PlanEnvelope(
    val kind: EnvelopeKind,
    val monthlyMinor: Long,
    val posts: List<PlanPost>
)
