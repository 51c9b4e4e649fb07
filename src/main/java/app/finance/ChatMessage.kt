package app.finance

/**
 * Un message du chat. Une question utilisateur a [text] ; une réponse de l'assistant a
 * [answer] + la [question] d'origine.
 */
data class ChatMessage(
    val id: Long,
    val fromUser: Boolean,
    val text: String? = null,
    val answer: AssistantAnswer? = null,
    val question: String? = null,
)
