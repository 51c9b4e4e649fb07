/*
 * Closed set of envelope insight kinds, so a `when` over them can be exhaustive; each kind carries
 * only the figures it reports.
 */
package com.talrara.gestionfinancesperso.domain.model

sealed interface EnvelopeInsight {
    data class TopCategory(val category: Category, val sharePct: Double) : EnvelopeInsight
    data class PostOver(val title: String, val pct: Double) : EnvelopeInsight
    data class Unassigned(val amountMinor: Long) : EnvelopeInsight
    data class OverBudget(val overMinor: Long) : EnvelopeInsight
    data class ProjectedOver(val projectedMinor: Long, val plannedMinor: Long) : EnvelopeInsight
    data class OnTrack(val remainingMinor: Long) : EnvelopeInsight
}
