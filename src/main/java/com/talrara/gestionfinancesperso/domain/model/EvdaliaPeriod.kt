package com.talrara.gestionfinancesperso.domain.model

/** Échéance d'un evdalia avec son statut. */
data class EvdaliaPeriod(
    val index: Int,
    val dueEpochMs: Long,
    val status: PeriodStatus,
)
