/*
 * Holds everything the account screen renders: sign-in status, profile, country list, the form,
 * and busy and error flags.
 */
package com.talrara.gestionfinancesperso.presentation.account

import app.flow.UserProfile
import com.talrara.gestionfinancesperso.domain.model.Country

/**
 * Every field has a default, so AccountUiState() is a signed-out, idle state with an empty form.
 */
data class AccountUiState(
    val signedIn: Boolean = false,
    val profile: UserProfile = UserProfile(),
    val daysRemaining: Int? = null,
    val countries: List<Country> = emptyList(),
    val form: AccountForm = AccountForm(),
    val busy: Boolean = false,
    val error: String? = null,
    val justSignedIn: Boolean = false,
    val justSignedOut: Boolean = false,
)
