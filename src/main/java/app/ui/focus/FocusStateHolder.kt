/*
 * Holds the last focus state set on the node and forwards changes to onFocusChanged, which must be
 * assigned before the first setFocusState call or the lateinit access throws.
 */
package app.ui.focus

import app.coroutine.BaseFocusNode

class FocusStateHolder : ScreenBuilderKt, BaseFocusNode() {

    @JvmField
    var focusState: AskQuotaContinuation? = null
    lateinit var onFocusChanged: Function1<AskQuotaContinuation, Unit>

    // Notifies the listener only when the state actually changes.
    override fun setFocusState(state: AskQuotaContinuation) {
        if (focusState != state) {
            focusState = state
            onFocusChanged(state)
        }
    }
}
