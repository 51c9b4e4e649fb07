/*
 * Groups a titled list of answer blocks with the verdict they came from.
 */
package app.finance

data class AssistantAnswer(
    val title: String,
    val blocks: List<AnswerBlock>,
    val source: AdvisorVerdict,
)
