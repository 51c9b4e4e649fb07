/*
 * Carries a Google ID token plus the signed-in email and names.
 */
package com.talrara.gestionfinancesperso.data.identity

data class GoogleAccount(
    val idToken: String,
    val email: String,
    val givenName: String,
    val familyName: String,
)
