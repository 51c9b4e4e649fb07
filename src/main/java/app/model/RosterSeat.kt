/*
 * Holds one roster entry; email defaults to null and whatsapp to true.
 */
package app.model

data class RosterSeat(
    val displayName: String,
    val parts: Int,
    val payoutPeriod: Int?,
    val phone: String?,
    val email: String? = null,
    val whatsapp: Boolean = true,
)
