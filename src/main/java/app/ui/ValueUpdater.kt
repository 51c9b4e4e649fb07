/*
 * Click handler for a member that writes to a shared state. Kind 0 stores the member itself, while
 * other kinds toggle the member's id, so a second click clears it to null.
 */
package app.ui

import androidx.compose.runtime.MutableState
import app.finance.Member

class ValueUpdater(
    val item: Member,
    val state: MutableState<Any?>,
    val kind: Int,
) : () -> Unit {
    override fun invoke() {
        when (kind) {
            0 -> state.value = item
            else -> {
                val current = state.value
                state.value = if (current == item.id) null else item.id
            }
        }
    }
}
