/*
 * Holds the household screen's state as an immutable value. Every field defaults to null, so an
 * instance built with no arguments carries no data, message or error.
 */
package com.talrara.gestionfinancesperso.presentation.household

data class HouseholdUiState(
    val householdId: String? = null,
    val inviteCode: String? = null,
    val envelopeId: String? = null,
    val envelopeBalance: Long? = null,
    val message: String? = null,
    val error: String? = null
)
