/*
 * Holds a Google sign-in result: ID token, email and name parts.
 */
package app.auth

data class GoogleAccount(
    val idToken: String,
    val email: String,
    val givenName: String,
    val familyName: String,
)
