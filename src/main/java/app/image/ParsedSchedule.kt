/*
 * Pairs a list of parsed lines with a separately stored rawLineCount.
 */
package app.image

data class ParsedSchedule(
    val lines: List<ParsedLine>,
    val rawLineCount: Int,
)
