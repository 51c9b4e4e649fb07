/*
 * Holds chat messages, a thinking flag and the remaining count against a limit.
 */
package app.assistant

data class AssistantUi(
    val messages: List<AssistantMessage>,
    val thinking: Boolean,
    val remaining: Int?,
    val limit: Int,
)
