/*
 * Runs one of two suspend bodies. The first reports the end of a pending press as an added or
 * removed change. The second animates a controller fully on or off and then calls a callback. The
 * constructor fixes the variant and decides which slot holds the state, config or callback.
 */
package app.render

import app.animation.AnimationConfig
import app.animation.AnimationController
import app.coroutine.ValueAdded
import app.coroutine.ValueCollector
import app.coroutine.ValueRemoved
import app.coroutine.ValueSome
import app.viewmodel.MutableState2
import kotlinx.coroutines.CoroutineScope

// Two unrelated coroutine bodies share this class; the constructor used picks the variant.
class PendingChangeCoroutine {
    val variant: Int
    val stateHolder: Any?
    val selected: Boolean
    val action: Any?
    val holder: Any?

    constructor(a: MutableState2<ValueSome?>, b: Boolean, c: ValueCollector?) {
        variant = 0
        stateHolder = a
        selected = b
        action = c
        holder = null
    }

    constructor(a: AnimationController, b: Boolean, c: AnimationConfig, d: () -> Any?) {
        variant = 1
        holder = a
        selected = b
        stateHolder = c
        action = d
    }

    @Suppress("UNCHECKED_CAST", "UNUSED_PARAMETER")
    suspend operator fun invoke(scope: CoroutineScope) {
        when (variant) {
            0 -> {
                val state = stateHolder as MutableState2<ValueSome?>
                // With no pending press nothing is emitted or cleared; otherwise the state is
                // cleared after emitting, even when the collector is null.
                val value = state.value ?: return
                val change = if (selected) ValueAdded(value) else ValueRemoved(value)
                (action as ValueCollector?)?.emit(change)
                state.value = null
            }
            else -> {
                // The callback runs only after animate returns.
                val target = if (selected) 1.0f else 0.0f
                (holder as AnimationController).animate(target, stateHolder as AnimationConfig)
                (action as () -> Any?).invoke()
            }
        }
    }
}
