/*
 * Adapts an item-based key function to an index-based one by fetching the post share at that
 * index.
 */
package com.talrara.gestionfinancesperso.presentation.envelope

import com.talrara.gestionfinancesperso.domain.model.EnvelopePostShare

class ItemKeyLambda(
    private val key: (Any) -> Any,
    private val items: List<EnvelopePostShare>,
) : (Int) -> Any {
    override fun invoke(index: Int): Any {
        return key(
            items[index]
        )
    }
}
