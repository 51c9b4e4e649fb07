package app.budget.ui

import androidx.compose.material3.SwipeToDismissBoxValue

/**
 * Wraps a callback for three uses, chosen by [mode]:
 * 0 runs it for a checked change, 1 runs it when a swipe reaches EndToStart
 * and always refuses the new value, any other mode runs it and returns its result.
 */
internal class CallbackAdapter(
    private val mode: Int,
    private val original: () -> Any?,
) : (Any?) -> Any? {
    override fun invoke(p: Any?): Any? =
        when (mode) {
            // Discards the callback's result so a checked-change handler gets Unit.
            0 -> {
                original()
                Unit
            }
            1 -> {
                // Always returns false, so the swipe never settles in a dismissed state; only
                // EndToStart runs the callback.
                if (p == SwipeToDismissBoxValue.EndToStart) {
                    original()
                }
                false
            }
            else -> original()
        }
}
