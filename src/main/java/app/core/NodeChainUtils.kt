/*
 * Searches a coordinator's node chain for a FocusTarget, looking only at nodes whose kind mask has
 * bit 8 set. It follows the `child` links from the head, and at each delegating node it scans that
 * node's delegate list too. Lone matching delegates are entered directly, while several are kept
 * in a MutableVector and taken out again through `pop`. `getCoordinator` wraps the first target
 * found in a FocusCoordinator. `findActiveNode` returns the first active target, or null if there
 * is none. Neither function changes the chain.
 */
package app.core

import app.collections.MutableVector
import app.coroutine.BaseFocusNode
import app.semantics.FocusCoordinator
import app.ui.DelegatableNodeKt
import app.ui.DelegatingNode
import app.ui.FocusTarget
import app.ui.NodeCoordinator

object NodeChainUtils {
    /**
     * Both `target!!` and `getSemanticsScope()!!` throw when their value is missing, so this
     * function may only be called when the chain holds a FocusTarget and the coordinator has a
     * semantics scope. fromRoot is handed to the FocusCoordinator unchanged.
     */
    fun getCoordinator(nodeCoordinator: NodeCoordinator, fromRoot: Boolean): FocusCoordinator {
        val head = nodeCoordinator.nodes.head
        var target: BaseFocusNode? = null
        // Walks the chain from the head, descending into delegating nodes, for the first node of kind bit 8
        if ((head.aggregateMask and 8) != 0) {
            var childLoop: BaseFocusNode? = head
            loop@ while (childLoop != null) {
                if ((childLoop.kindMask and 8) != 0) {
                    var children: BaseFocusNode? = childLoop
                    var vector: MutableVector<BaseFocusNode>? = null
                    while (children != null) {
                        if (children is FocusTarget) {
                            target = children
                            break@loop
                        }
                        // The delegate list is read through `child` links. With exactly one
                        // matching delegate, children moves straight to it, and no vector is ever
                        // created.
                        if ((children.kindMask and 8) != 0 && children is DelegatingNode) {
                            var child: BaseFocusNode? = children.delegate
                            var count = 0
                            while (child != null) {
                                if ((child.kindMask and 8) != 0) {
                                    count++
                                    if (count == 1) {
                                        children = child
                                    } else {
                                        // Once a second match appears, the vector is made, with an
                                        // initial array of 16, and both the earlier single match
                                        // and each later one are added to it.
                                        if (vector == null) {
                                            vector = MutableVector(arrayOfNulls<BaseFocusNode>(16))
                                        }
                                        if (children != null) {
                                            vector.add(children)
                                            children = null
                                        }
                                        vector.add(child)
                                    }
                                }
                                child = child.child
                            }
                            // A lone match restarts the inner loop on that delegate and skips
                            // `pop`. With zero or several matches, control falls through to take
                            // the next pending node.
                            if (count == 1) continue
                        }
                        // When this yields null, the inner loop ends and the walk moves on along
                        // the outer chain.
                        children = DelegatableNodeKt.pop(vector)
                    }
                }
                // The walk along the chain stops at the first node whose aggregate mask lacks bit
                // 8.
                if ((childLoop.aggregateMask and 8) == 0) {
                    break
                }
                childLoop = childLoop.child
            }
        }
        val node = target!!.node
        val semanticsScope = nodeCoordinator.getSemanticsScope()!!
        return FocusCoordinator(node, fromRoot, nodeCoordinator, semanticsScope)
    }

    /**
     * Returns null when the chain holds no active FocusTarget, instead of throwing as
     * `getCoordinator` does.
     */
    fun findActiveNode(nodeCoordinator: NodeCoordinator): FocusTarget? {
        val head = nodeCoordinator.nodes.head
        var target: BaseFocusNode? = null
        // Same walk as getCoordinator, but only accepts a FocusTarget that is active
        if ((head.aggregateMask and 8) != 0) {
            var childLoop: BaseFocusNode? = head
            loop@ while (childLoop != null) {
                if ((childLoop.kindMask and 8) != 0) {
                    var children: BaseFocusNode? = childLoop
                    var vector: MutableVector<BaseFocusNode>? = null
                    while (children != null) {
                        if (children is FocusTarget) {
                            // An inactive FocusTarget is not a match, and because of the else-if
                            // its delegates are never scanned. The search goes on with the pending
                            // nodes from `pop`.
                            if (children.isActive) {
                                target = children
                                break@loop
                            }
                        } else if ((children.kindMask and 8) != 0 && children is DelegatingNode) {
                            var child: BaseFocusNode? = children.delegate
                            var count = 0
                            while (child != null) {
                                if ((child.kindMask and 8) != 0) {
                                    count++
                                    if (count == 1) {
                                        children = child
                                    } else {
                                        if (vector == null) {
                                            vector = MutableVector(arrayOfNulls<BaseFocusNode>(16))
                                        }
                                        if (children != null) {
                                            vector.add(children)
                                            children = null
                                        }
                                        vector.add(child)
                                    }
                                }
                                child = child.child
                            }
                            if (count == 1) continue
                        }
                        children = DelegatableNodeKt.pop(vector)
                    }
                }
                if ((childLoop.aggregateMask and 8) == 0) {
                    break
                }
                childLoop = childLoop.child
            }
        }

        // target is only ever given a FocusTarget, so the cast holds. It is null when the walk
        // found nothing active.
        return target as FocusTarget?
    }
}
