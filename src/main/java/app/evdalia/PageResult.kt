/*
 * Bundles rows with nullable remaining, limit and error values; toString prints it as "Result".
 */
package app.evdalia

data class PageResult<T>(
    val rows: List<T>,
    val remaining: Int?,
    val limit: Int?,
    val error: String?,
) {
    override fun toString(): String = "Result(rows=$rows, remaining=$remaining, limit=$limit, error=$error)"
}
