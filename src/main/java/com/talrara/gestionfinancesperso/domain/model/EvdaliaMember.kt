package com.talrara.gestionfinancesperso.domain.model

/** Participant d'un evdalia : position dans l'ordre de réception et code mw optionnel. */
data class EvdaliaMember(
    val id: String,
    val groupId: String,
    val displayName: String,
    val mwCode: String?,
    val role: EvdaliaRole,
    /** Position dans l'ordre de réception. */
    val payoutOrder: Int,
    /** Date prévue de réception (epoch ms), optionnelle. */
    val expectedPayoutEpochMs: Long?,
    val active: Boolean,
)
