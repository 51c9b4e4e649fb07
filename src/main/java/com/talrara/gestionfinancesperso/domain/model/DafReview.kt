package com.talrara.gestionfinancesperso.domain.model

import app.finance.DreamPlan

/**
 * Bilan DAF pour un mois donné.
 *
 * Conventions : montants en minor units (long).
 *
 * [cushionMonthsCovered] peut être null.
 */
data class DafReview(
    val year: Int,
    val month: Int,
    val incomeMinor: Long,
    val expenseMinor: Long,
    val savedMinor: Long,
    val score: Int,
    val pillars: List<DafPillar>,
    val actions: List<DafAction>,
    val cushionMinor: Long,
    val cushionTargetMinor: Long,
    val cushionMonthsCovered: Double?,
    val capacityMonthlyMinor: Long,
    val investableMonthlyMinor: Long,
    val stage: InvestStage,
    val hasData: Boolean = true,
    /** Épargne placée via des ristournes. */
    val ristourneSavedMinor: Long = 0,
    val cushionRistourneMinor: Long = 0,
    val dream: DreamPlan? = null,
) {
    /** Pilier du code donné ; lève NoSuchElementException s'il est absent. */
    fun pillar(code: PillarCode): DafPillar = pillars.first { it.code == code }
}
