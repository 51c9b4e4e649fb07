/*
 * Dispatches platform drag events to a tree of drag nodes under one root node, wrapping each event
 * first. Start and end walk the tree, starting with the root. Move, drop, enter and exit go
 * straight to the root. Only start also notifies the registered listeners.
 */
package app.dispatch

import android.view.DragEvent
import android.view.View
import androidx.compose.ui.platform.`DragAndDropModifierOnDragListener$modifier$1`
import app.collection.ListenerSet
import app.dragdrop.DragCoordinator
import app.dragdrop.DragEndNode
import app.dragdrop.DragRootNode
import app.dragdrop.DragStartNode
import app.event.DragEventWrapper
import app.node.TraversalHelper
import app.node.TraversalStatus
import kotlin.jvm.internal.Ref

class DragAndDropListener : View.OnDragListener, DragCoordinator {
    val dragRoot = DragRootNode()
    val listeners = ListenerSet<DragRootNode>(0)
    val modifierListener = `DragAndDropModifierOnDragListener$modifier$1`(this)

    override fun onDrag(view: View, event: DragEvent): Boolean {
        val wrapper = DragEventWrapper(event, 4)
        return when (event.action) {
            1 -> {
                // Starts false, so the start reply stays false unless some node in the traversal
                // accepts the drag.
                val accepted = Ref.BooleanRef().apply { element = false }
                val start = DragStartNode(wrapper, dragRoot, accepted)
                // The root is visited first, and its descendants are traversed only if it asks to
                // continue.
                if (start.invoke(dragRoot) == TraversalStatus.ContinueTraversal) {
                    TraversalHelper.traverse(dragRoot, start)
                }
                val status = accepted.element
                // Listeners are told after the traversal, whether or not any node accepted the
                // drag.
                listeners.forEach { it.onStarted(wrapper) }
                status
            }
            2 -> { dragRoot.onMoved(wrapper); false }
            // Drop is the only action besides start whose reply comes from the nodes.
            3 -> { dragRoot.onDrop(wrapper) }
            4 -> {
                val listener = DragEndNode(wrapper, 0)
                if (listener.invoke(dragRoot) == TraversalStatus.ContinueTraversal) {
                    TraversalHelper.traverse(dragRoot, listener)
                }
                // The end reply is always false, whatever the traversal did.
                false
            }
            5 -> { dragRoot.onEntered(wrapper); false }
            6 -> { dragRoot.onExited(wrapper); false }
            else -> false
        }
    }
}
