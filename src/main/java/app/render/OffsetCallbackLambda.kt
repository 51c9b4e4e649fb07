/*
 * Forwards drag events to the observer. Branch 0 passes the start offset to onStart; any other
 * branch passes a pointer change's position delta to onDrag and then consumes the change.
 */
package app.render

import androidx.compose.ui.geometry.Offset
import pointer.PointerChange
import pointer.PointerChanges

class OffsetCallbackLambda(
    val state: DragObserver,
    val branch: Int
) : (Any?) -> Unit {
    override
fun invoke(p: Any?) {
        when (branch) {
            0 -> {
                val value = p as Offset
                state.onStart(value)
            }
            else -> {
                val change = p as PointerChange
                val delta = PointerChanges.positionDelta(change, false)
                state.onDrag(delta)
                change.consume()
            }
        }
    }
}
