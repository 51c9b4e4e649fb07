package com.talrara.gestionfinancesperso.presentation.commitments

import com.talrara.gestionfinancesperso.domain.model.Credit

/** Maps a credit item's index to the key computed for the credit at that position. */
private class ItemKeyLookup(
    private val key: (Credit) -> Any,
    private val items: List<Credit>,
) : (Int) -> Any {
    /**
     * Index must lie within items; LazyColumn requires the resulting keys to be unique.
     */
    override fun invoke(index: Int): Any = key(items[index])
}
