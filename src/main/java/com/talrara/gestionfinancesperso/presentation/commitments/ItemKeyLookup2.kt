package com.talrara.gestionfinancesperso.presentation.commitments

/** Maps an item's index to the key computed for the element at that position. */
private class ItemKeyLookup2(
    private val key: (Any?) -> Any?,
    private val items: List<Any?>,
) : (Int) -> Any? {
    /**
     * Index must lie within items; null elements reach key unchanged.
     */
    override fun invoke(index: Int): Any? = key(items[index])
}
