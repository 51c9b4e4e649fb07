/*
 * A one-argument callback whose branch is chosen by variant. Each branch reads or writes the
 * shared target reference, so the caller can inspect the outcome once the calls finish. The
 * branches record a focus request result, test a bundle for a missing key, capture the first
 * attached node, store the raw argument, or gather prefetch states into a list during a tree
 * traversal.
 */
package app.ui.focus

import android.os.Bundle
import androidx.compose.foundation.lazy.layout.TraversablePrefetchStateNode
import androidx.compose.ui.node.TraversableNode.Companion.TraverseDescendantsAction
import app.ui.node.AttachableNode
import kotlin.jvm.internal.Lambda
import kotlin.jvm.internal.Ref

class AccountSync : Lambda<Any>, Function1<Any?, Any> {

    val variant: Int
    val target: Ref.ObjectRef<Any?>

    constructor(target: Ref.ObjectRef<Any?>, variant: Int) : super(1) {
        this.variant = 0
        this.target = target
    }

    constructor(target: Ref.ObjectRef<Any?>, variant: Int, marker: Byte) : super(1) {
        this.variant = variant
        this.target = target
    }

    override operator fun invoke(p1: Any?): Any = when (variant) {

        0 -> {
            val result = requestFocus(p1 as FocusTarget)
            target.element = result
            // A null focus result is still stored in target, but the caller gets false.
            result ?: false
        }

        1 -> {
            val key = p1 as String
            val bundle = target.element
            // True when target holds no bundle or the stored bundle lacks the key.
            bundle == null || !(bundle as Bundle).containsKey(key)
        }

        2 -> {
            val node = p1 as AttachableNode
            // Keeps the first attached node.
            if (target.element == null && node.isAttached) {
                target.element = node
            }
            true
        }

        3 -> {
            target.element = p1
            Unit
        }

        4 -> {
            target.element = p1
            Unit
        }

        else -> {
            val prefetchState = (p1 as TraversablePrefetchStateNode).E
            @Suppress("UNCHECKED_CAST")
            var states = target.element as MutableList<Any?>?
            if (states != null) {
                states.add(prefetchState)
            } else {
                states = mutableListOf(prefetchState)
            }
            target.element = states
            TraverseDescendantsAction.SkipSubtreeAndContinueTraversal
        }
    }
}
