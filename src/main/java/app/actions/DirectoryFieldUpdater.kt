package app.actions

import androidx.compose.runtime.MutableState

/**
 * Mode 0 replaces the state with the value; any other mode treats the value as a keypad key.
 */
class DirectoryFieldUpdater(
    private val value: String,
    private val state: MutableState<String>,
    private val mode: Int,
) : () -> Unit {
    override fun invoke(): Unit {
        when (mode) {
            0 -> state.value = value
            // Keypad input: "C" clears, "⌫" removes the last character, anything else is appended.
            else -> state.value =
                when (value) {
                    "C" -> ""
                    "⌫" -> state.value.dropLast(1)
                    else -> state.value + value
                }
        }
    }
}
