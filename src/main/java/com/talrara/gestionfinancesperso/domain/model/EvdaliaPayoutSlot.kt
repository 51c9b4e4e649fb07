package com.talrara.gestionfinancesperso.domain.model

/** Ligne de l'ordre de réception : à qui et quand. */
data class EvdaliaPayoutSlot(
    val memberId: String,
    val displayName: String,
    /** Position dans l'ordre de réception. */
    val payoutOrder: Int,
    val expectedPayoutEpochMs: Long,
    /** Libellé court de la période. */
    val periodLabel: String,
)
