package com.talrara.gestionfinancesperso.domain.model

/** Tour d'un membre : ordre, date de versement et statut. */
data class EvdaliaTurn(
    val memberId: String,
    val displayName: String,
    val order: Int,
    val payoutEpochMs: Long,
    val status: TurnStatus,
    val isMe: Boolean,
)
