/*
 * Adapts an item-based content-type function to an index-based one by fetching the post share at
 * that index first.
 */
package com.talrara.gestionfinancesperso.presentation.envelope

import com.talrara.gestionfinancesperso.domain.model.EnvelopePostShare

class ItemContentTypeLambda(
    private val contentType: (Any) -> Any,
    private val items: List<EnvelopePostShare>,
) : (Int) -> Any {
    override fun invoke(index: Int): Any {
        return contentType(
            items[index]
        )
    }
}
