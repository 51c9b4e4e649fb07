package com.talrara.gestionfinancesperso.presentation.commitments

/** Maps an item's index to the content type computed for the element at that position. */
private class ItemTypeLookup3(
    private val contentType: (Any?) -> Any?,
    private val items: List<Any?>,
) : (Int) -> Any? {
    /**
     * Index must lie within items; null elements reach contentType unchanged.
     */
    override fun invoke(index: Int): Any? = contentType(items[index])
}
