/*
 * Pairs two elements so that folding visits all of left before right, allMatch needs both sides
 * and skips right once left fails, and equality compares both sides in place.
 */
package app.coroutine

class CombinedElement(val left: AskContinuation, val right: AskContinuation) : AskContinuation {
    override fun <R> foldWith(initial: R, operation: (R, AccelerateContinuation) -> R): R {
        val accumulated = left.foldWith(initial, operation)
        return right.foldWith(accumulated, operation)
    }

    override fun allMatch(predicate: (AccelerateContinuation) -> Boolean): Boolean {
        return left.allMatch(predicate) && right.allMatch(predicate)
    }

    override fun equals(other: Any?): Boolean =
            other is CombinedElement
                    && this.left == other.left && this.right == other.right

    override fun hashCode(): Int = left.hashCode() + right.hashCode() * 31

    /**
     * Elements a then b fold to "a, b", which is shown as "[a, b]".
     */
    override fun toString(): String =
            "[" + foldWith("", ConcatReducer) + "]"
}
