/*
 * Carries an evdalia projection in minor-unit amounts; its getters derive percentages and
 * completion, returning 0.0 instead of dividing by zero or negatives.
 */
package com.talrara.gestionfinancesperso.domain.model

/**
 * Projection d'un evdalia : montants de la cagnotte, échéancier, situation personnelle
 * (payé, restant, retards) et prochaine échéance.
 */
data class EvdaliaProjection(
    val periods: Int,
    val contributionMinor: Long,
    val grossPotMinor: Long,
    val feeMinor: Long,
    val netPotMinor: Long,
    val startEpochMs: Long,
    val endEpochMs: Long,
    val payoutEpochMs: Long,
    val payoutIsMyTurn: Boolean,
    val schedule: List<EvdaliaPeriod>,
    val periodsPaid: Int,
    val paidMinor: Long,
    val remainingToPayMinor: Long,
    val latePeriods: Int,
    val lateAmountMinor: Long,
    val next: EvdaliaPeriod?,
    val daysToNext: Long?,
    val daysToPayout: Long,
    val goalLabel: String?,
) {
    /**
     * Example: fee 500 on a gross pot of 10000 gives 5.0.
     */
    val feePct: Double get() = if (grossPotMinor <= 0) 0.0 else feeMinor * 100.0 / grossPotMinor
    val progressPct: Double get() = if (periods <= 0) 0.0 else periodsPaid * 100.0 / periods
    /**
     * True when periods is 0, or once periodsPaid reaches or exceeds it.
     */
    val completed: Boolean get() = periodsPaid >= periods
}
