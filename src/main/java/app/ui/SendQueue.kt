package app.ui

import app.finance.Channel
import app.finance.SendKind

/**
 * Messages queued for sending, split by channel into SMS and WhatsApp items.
 */
data class SendQueue(
    /** What the queued messages are for. */
    val kind: SendKind,
    /** Period the queue was built for. */
    val period: Int,
    /** All queued messages, in send order. */
    val items: List<MessageRequest>,
    /** Text of the combined SMS. */
    val smsMessage: String,
    /** Whether the combined SMS has been sent. */
    val smsSent: Boolean,
) {
    /** First WhatsApp message still waiting to be sent, or null when none is left. */
    val pendingWa: MessageRequest? get() = waItems().firstOrNull { it.status == AiState.WAITING }

    /** Number of messages that are no longer waiting. */
    fun handledCount(): Int = items.count { it.status != AiState.WAITING }

    /**
     * Both filters keep the order of items, so pendingWa follows send order. handledCount counts
     * items on every channel and does not consult smsSent.
     */
    fun smsItems(): List<MessageRequest> = items.filter { it.contact.channel == Channel.SMS }

    fun waItems(): List<MessageRequest> = items.filter { it.contact.channel == Channel.WHATSAPP }
}
