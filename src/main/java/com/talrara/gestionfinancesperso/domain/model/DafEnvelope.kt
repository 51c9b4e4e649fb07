package com.talrara.gestionfinancesperso.domain.model

/** Une enveloppe du contrôle de gestion (dotation vs exécution du mois). */
data class DafEnvelope(
    val lineId: Long,
    val title: String,
    val kind: BudgetLineKind,
    val plannedMonthlyMinor: Long,
    val executedMinor: Long
)
