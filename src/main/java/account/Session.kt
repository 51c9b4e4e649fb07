/*
 * Holds the sign-in flag and trial days; days stay null until first refreshed.
 */
package account

internal data class Session(val signedIn: Boolean, val daysRemaining: Int?)
