package app.dashboard

import app.finance.EnvelopeKind

/**
 * How much of one envelope a row fills: the planned amount against what was executed towards it.
 */
data class EnvelopeProgressUi(
    val id: Long,
    val kind: EnvelopeKind,
    val lineIds: ArrayList<Long>,
    val title: String,
    val plannedMinor: Long,
    val executedMinor: Long,
    val progress: Float,
    val executionPct: Double,
)
