/*
 * Carries a session identifier as a value-compared data class.
 */
package session

data class SessionDetails(
    val sessionId: String
)
