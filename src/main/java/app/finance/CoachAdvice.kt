package app.finance

/**
 * Un conseil du coach. Le message est désigné par le nom d'une ressource ([messageResName]),
 * complété par ses arguments ([messageArgs]).
 */
data class CoachAdvice(
    val id: String,
    val scope: AdviceScope,
    val severity: AdviceSeverity = AdviceSeverity.SOFT,
    val messageResName: String,
    val messageArgs: List<Any> = emptyList(),
)
