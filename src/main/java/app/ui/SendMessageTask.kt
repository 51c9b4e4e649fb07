package app.ui

import android.content.Context
import android.content.Intent
import android.net.Uri
import java.net.URLEncoder

/**
 * Sends one queued message and then marks the item as sent.
 * [action] 0 opens a pre-filled WhatsApp chat; any other value sends an SMS.
 */
internal class SendMessageTask(
    private val context: Context,
    private val request: QueueItem,
    private val listener: ReminderViewModel,
    private val action: Int,
) : () -> Unit {
    override fun invoke() {
        when (action) {
            0 -> {
                // Only digits go into the wa.me path; a leading plus, spaces and dashes are
                // dropped.
                val phone = request.recipient.phone.filter { it.isDigit() }
                // URLEncoder turns spaces into plus signs and a literal plus into %2B, so this
                // replace only changes spaces.
                val text = URLEncoder.encode(request.message, "UTF-8").replace("+", "%20")
                val uri = "https://wa.me/$phone?text=$text"
                // A failure to open the chat is ignored; the item is still marked as sent.
                runCatching {
                    // The new-task flag lets this start from a context that is not an Activity.
                    context.startActivity(
                        Intent(Intent.ACTION_VIEW, Uri.parse(uri)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    )
                }
                listener.updateItemStatus(AiState.SENT)
            }
            else -> {
                RistScreens.sendSms(
                    context, listOf(request.recipient.phone), request.message
                )
                listener.updateItemStatus(AiState.SENT)
            }
        }
    }
}
