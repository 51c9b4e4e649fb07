/*
 * Immutable roster entry; amountMinor and turn may be null.
 */
package app.ui

data class RosterDraft(
    val id: Int,
    val name: String,
    val phone: String,
    val amountMinor: Long?,
    val turn: Int?,
    val isMe: Boolean,
)
