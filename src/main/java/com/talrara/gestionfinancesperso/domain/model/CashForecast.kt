package com.talrara.gestionfinancesperso.domain.model

/** Prévision de flux du mois. */
data class CashForecast(
    val monthIncomeMinor: Long,
    val monthExpenseMinor: Long,
    val fixedChargesMinor: Long,
    val tontineContributionMinor: Long,
    val tontinePayoutMinor: Long,
    val remainingToLiveMinor: Long,
    /** Solde projeté. */
    val projectedBalanceMinor: Long,
    /** Variation locale (pct, signé). */
    val localVariationPct: Double,
)
