/*
 * Runs the wrapped callback and updates a shared MutableState that usually holds a flag, and for
 * kind 1 a pending path string.
 */
package app.ui.compose

import android.net.Uri
import androidx.compose.runtime.MutableState

// Several one-argument dialog callbacks share this class; [kind] picks the body that runs.
class StateCallback(
    private val callback: (Any?) -> Unit,
    private val state: MutableState<Any?>,
    private val kind: Int,
) : (Any?) -> Unit {
    override fun invoke(arg: Any?) {
        when (kind) {
            0 -> {
                callback(arg)
                state.value = false
            }
            1 -> {
                // Kind 1 leaves the state untouched and forwards a parsed Uri only when arg is
                // true and a path is stored; a null or non-Boolean arg throws at the cast.
                val path = state.value as String?
                if (arg as Boolean && path != null) {
                    callback(Uri.parse(path))
                }
            }
            2 -> {
                // Kinds 2 to 4 clear the state before the callback runs, so the callback already
                // sees false; kind 0 and other values clear it afterwards.
                state.value = false
                callback(arg)
            }
            3 -> {
                state.value = false
                callback(arg)
            }
            4 -> {
                state.value = false
                callback(arg)
            }
            else -> {
                callback(arg)
                state.value = false
            }
        }
    }
}
