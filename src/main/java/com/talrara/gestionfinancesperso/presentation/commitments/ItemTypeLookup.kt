package com.talrara.gestionfinancesperso.presentation.commitments

import com.talrara.gestionfinancesperso.domain.model.Credit

/** Maps a credit item's index to the content type computed for the credit at that position. */
private class ItemTypeLookup(
    private val contentType: (Credit) -> Any,
    private val items: List<Credit>,
) : (Int) -> Any {
    /**
     * Index must lie within items; entries with equal content types can reuse each other's
     * compositions.
     */
    override fun invoke(index: Int): Any = contentType(items[index])
}
