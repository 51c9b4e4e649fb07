package com.talrara.gestionfinancesperso.domain.model

/**
 * Projection de tresorerie mois par mois, avec le point bas de la serie et le solde projete.
 */
data class CashSeriesForecast(
    val points: List<CashSeriesPoint>,
    val remainingToLiveMinor: Long,
    val lowestBalanceMinor: Long,
    val lowestLabel: String?,
    val projectedBalanceMinor: Long,
)
