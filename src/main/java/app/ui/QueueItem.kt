package app.ui

import app.finance.ReminderRecipient

/** One queued reminder: who, what it says, and its sending status. */
data class QueueItem(
    val recipient: ReminderRecipient,
    val message: String?,
    val status: AiState,
) {
    /**
     * Only the status changes; recipient and message are carried over.
     */
    fun withStatus(status: AiState) = copy(status = status)
}
