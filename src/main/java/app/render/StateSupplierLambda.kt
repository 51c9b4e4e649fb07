/*
 * Reads, writes or wraps a MutableState chosen by kind: 0 reads it as a Boolean, 1 returns it, 2
 * sets it to Unit, 3 wraps the stored function in CallbackState, and any other kind calls the
 * stored function.
 */
package app.render

import androidx.compose.runtime.MutableState
import app.state.CallbackState

class StateSupplierLambda(
    val kind: Int,
    val source: MutableState<Any?>,
) : () -> Any? {

    @Suppress("UNCHECKED_CAST")
    override fun invoke(): Any? = when (kind) {
        0 -> {
            val value = source.value as Boolean
            value
        }
        1 -> source.value
        2 -> {
            val state = source
            val unit = Unit
            state.value = unit
            unit
        }
        3 -> CallbackState(source.value as (Any?) -> Any?)
        else -> (source.value as () -> Any?).invoke()
    }
}
