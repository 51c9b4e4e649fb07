/*
 * Runs one of three deferred actions chosen by kind, reading target, argument and flag differently
 * for each kind: kind 0 drops a key from a registry's store, kind 1 focuses an edit field or shows
 * its keyboard, and any other kind writes a new marker into a state and calls a callback.
 */
package app.dispatch

import androidx.compose.runtime.MutableState
import app.field.EditFieldState
import app.focus.FocusTarget
import app.material.ChangeMarker
import app.savedstate.StateRegistry

class DeferredViewAction(
    val kind: Int,
    val target: Any,
    val argument: Any,
    val flag: Boolean
) : () -> Any {
    /**
     * Builds kind 0, with the registry as target and the key as argument.
     */
    constructor(flag: Boolean, registry: StateRegistry, key: String) : this(0, registry, key, flag)

    override fun invoke(): Any {
        return when (kind) {
            0 -> {
                if (flag) (target as StateRegistry).store.unregister(argument as String)
                Unit
            }
            1 -> {
                val state = target as EditFieldState
                val focus = argument as FocusTarget
                // A field without focus only requests it; one that already has focus shows the
                // keyboard, but only while flag is false.
                if (!state.hasFocus()) {
                    focus.requestFocus()
                } else if (!flag) {
                    (state.keyboard as KeyboardControllerImpl?)?.show()
                }
                true
            }
            else -> {
                @Suppress("UNCHECKED_CAST")
                (target as MutableState<Any>).value = ChangeMarker()
                @Suppress("UNCHECKED_CAST")
                (argument as (Boolean) -> Unit)(!flag)
                Unit
            }
        }
    }
}
