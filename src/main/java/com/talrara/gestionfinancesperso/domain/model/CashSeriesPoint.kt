package com.talrara.gestionfinancesperso.domain.model

/** Un point mensuel du graphique de tresorerie. */
data class CashSeriesPoint(
    val year: Int,
    val month: Int,
    val label: String,
    val balanceMinor: Long, // centimes
    val isActual: Boolean, // vrai = mois reel ; faux = mois projete
)
