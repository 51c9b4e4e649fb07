/*
 * Handles one press gesture: launches a coroutine recording the press start, suspends until
 * release or cancellation, then launches PendingChangeCoroutine to report which happened.
 */
package app.render

import app.coroutine.ValueCollector
import app.coroutine.ValueSome
import app.geometry.Position
import app.gesture.PressScope
import app.viewmodel.MutableState2
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class ToggleAndLaunchCoroutine(
    val scope: CoroutineScope,
    val pressState: MutableState2<ValueSome?>,
    val collector: ValueCollector?,
) {
    suspend operator fun invoke(gesture: PressScope, position: Position) {
        val packedPosition = position.packedValue
        // Both launches return immediately; invoke waits for neither coroutine.
        scope.launch { PressStartCoroutine(pressState, packedPosition, collector).invoke(this) }
        // Wait for the gesture to end, then report whether it was released or cancelled.
        val released = gesture.awaitRelease()
        scope.launch { PendingChangeCoroutine(pressState, released, collector).invoke(this) }
    }
}
