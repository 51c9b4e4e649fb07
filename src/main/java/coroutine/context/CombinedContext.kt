/*
 * Represents a coroutine context as a chain that grows to the left: each node holds its newest
 * element and a left context with the earlier ones. get walks the chain node by node, and fold
 * visits the oldest element first. plus and minusKey rebuild only the nodes they must, and
 * minusKey returns the same instance when nothing is removed. Equality ignores order: it compares
 * sizes and then looks up each element by key in the other context.
 */
package coroutine.context

import java.io.Serializable
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.CoroutineContext.Element
import kotlin.coroutines.CoroutineContext.Key

public class CombinedContext(
    private val element: Element,
    private val left: CoroutineContext,
) : CoroutineContext, Serializable {

    /**
     * Folds left first, so for [A, B] the operation sees A, then B.
     */
    override fun <R> fold(initial: R, operation: (R, Element) -> R): R =
        operation(left.fold(initial, operation), element)

    override fun <E : Element> get(key: Key<E>): E? {
        var cur = this
        while (true) {
            cur.element[key]?.let { return it }
            val next = cur.left
            // Once left is no longer combined, it is indexed directly and its result ends the
            // search.
            if (next is CombinedContext) cur = next else return next[key]
        }
    }

    /**
     * Each incoming element replaces any element with the same key and is placed outermost; if
     * removal leaves nothing, the element stands alone rather than wrapping an empty context.
     */
    override fun plus(context: CoroutineContext): CoroutineContext =
        if (context === EmptyCoroutineContext) this
        else context.fold<CoroutineContext>(this) { acc, element ->
            val removed = acc.minusKey(element.key)
            when {
                removed === EmptyCoroutineContext -> element
                else -> CombinedContext(element, removed)
            }
        }

    override fun minusKey(key: Key<*>): CoroutineContext {
        element[key]?.let { return left }
        val newLeft = left.minusKey(key)
        return when {
            newLeft === left -> this
            // Collapses a node whose left became empty into its bare element.
            newLeft === EmptyCoroutineContext -> element
            else -> CombinedContext(element, newLeft)
        }
    }

    // Number of elements in this context chain.
    private fun size(): Int {
        var cur = this
        // Starts at 2 for this node's element plus its left; each further combined node adds one.
        var size = 2
        while (true) {
            cur = cur.left as? CombinedContext ?: return size
            size++
        }
    }

    /**
     * Summing hashes makes the value independent of element order, matching equals.
     */
    override fun hashCode(): Int = left.hashCode() + element.hashCode()

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is CombinedContext) return false
        if (other.size() != size()) return false

        fun contains(element: Element): Boolean =
            other[element.key] == element

        var cur = this
        while (true) {
            if (!contains(cur.element)) return false
            val next = cur.left
            // The final left is cast to an element and looked up like the others.
            if (next is CombinedContext) cur = next else return contains(next as Element)
        }
    }

    override fun toString(): String =
        "[" + fold("") { acc, element ->
            if (acc.isEmpty()) element.toString() else "$acc, $element"
        } + "]"
}
