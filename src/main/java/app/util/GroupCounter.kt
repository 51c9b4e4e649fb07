package app.util

/**
 * Counts the elements of [Grouping] sources per key, like `eachCount()`,
 * returning the counts as a `MutableMap`.
 */
object GroupCounter {

    fun <T, K> countByKey(source: Grouping<T, K>): MutableMap<K, Int> {
        // LinkedHashMap keeps keys in the order they first appear in the source.
        val counts = LinkedHashMap<K, Int>()
        val iterator = source.sourceIterator()
        while (iterator.hasNext()) {
            val key = source.keyOf(iterator.next())
            counts[key] = (counts[key] ?: 0) + 1
        }
        return counts
    }
}
