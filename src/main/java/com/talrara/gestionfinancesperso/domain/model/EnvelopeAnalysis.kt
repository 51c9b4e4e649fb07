/*
 * Summary of one envelope in minor units: planned, executed and projected totals, with per-post
 * and per-category breakdowns and insights. Remaining and percent are computed on each read.
 */
package com.talrara.gestionfinancesperso.domain.model

data class EnvelopeAnalysis(
    val plannedMinor: Long,
    val executedMinor: Long,
    val projectedMinor: Long,
    val count: Int,
    val averageMinor: Long,
    val biggest: TransactionRow?,
    val posts: List<EnvelopePostShare>,
    val categories: List<EnvelopeCategoryShare>,
    val insights: List<EnvelopeInsight>,
) {
    /**
     * Goes negative once executed exceeds planned.
     */
    val remainingMinor: Long get() = plannedMinor - executedMinor
    /**
     * For example, 7500 executed of 10000 planned gives 75.0; a plan of zero or less gives 0.0
     * instead of dividing.
     */
    val pct: Double get() = if (plannedMinor > 0L) executedMinor * 100.0 / plannedMinor else 0.0
}
