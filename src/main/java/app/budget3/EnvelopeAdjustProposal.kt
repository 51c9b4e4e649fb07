package app.budget3

import app.finance.EnvelopeKind

/** Modifica budget = nudge motivato. */
data class EnvelopeAdjustProposal(
    val lineId: Long,
    val kind: EnvelopeKind,
    val title: String,
    val currentPlannedMinor: Long,
    val proposedPlannedMinor: Long,
    val previousExecutedMinor: Long,
    val reason: AdjustReason,
    val pacePct: Double
)
