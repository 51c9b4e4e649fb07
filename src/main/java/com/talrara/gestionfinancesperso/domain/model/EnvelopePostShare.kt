package com.talrara.gestionfinancesperso.domain.model

data class EnvelopePostShare(
    val lineId: Long,
    val title: String,
    val plannedMinor: Long,
    val executedMinor: Long,
    /** The envelope's reserve rather than one of its posts: shown, but not a filter. */
    val isReserve: Boolean = false,
) {
    /**
     * Zero for a post with no positive planned amount, so division by zero never happens.
     */
    val pct: Double get() = if (plannedMinor > 0L) executedMinor * 100.0 / plannedMinor else 0.0
}
