package app.budget3

import app.finance.EnvelopeKind

/** Busta = bucket coerente; post = riga con importo (una busta può avere più post). */
data class SuggestedBudgetEnvelope(
    val kind: EnvelopeKind,
    val title: String,
    val plannedMinor: Long,
    val posts: List<SuggestedBudgetPost>
)
