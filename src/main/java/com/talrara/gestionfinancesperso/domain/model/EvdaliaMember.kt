package com.talrara.gestionfinancesperso.domain.model

import app.finance.ParticipationContract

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
    val parts: Int = 1,
    val payoutPeriod: Int? = null,
    val payoutLocked: Boolean = false,
    val guaranteed: Boolean = false,
    val phone: String? = null,
    val email: String? = null,
    val whatsapp: Boolean = false,
) {
    /**
     * Carries only payout fields, dropping contact, role and order; arguments are positional, so
     * order must match.
     */
    fun toPayoutView(): ParticipationContract =
        ParticipationContract(id, displayName, parts, payoutPeriod, payoutLocked, guaranteed)
}
