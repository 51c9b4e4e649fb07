/*
 * Joins element strings with ", ", adding no separator before the first one.
 */
package app.coroutine

internal val ConcatReducer: (String, AccelerateContinuation) -> String = { acc, element ->
    when {
        acc.isEmpty() -> "$element"
        else -> "$acc, $element"
    }
}
