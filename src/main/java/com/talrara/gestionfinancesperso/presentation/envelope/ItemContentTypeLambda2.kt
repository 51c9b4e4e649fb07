/*
 * Does the same index-to-item adaptation for content types over transaction rows, and an
 * out-of-range index throws.
 */
package com.talrara.gestionfinancesperso.presentation.envelope

import com.talrara.gestionfinancesperso.domain.model.TransactionRow

class ItemContentTypeLambda2(
    private val contentType: (Any) -> Any,
    private val items: List<TransactionRow>,
) : (Int) -> Any {
    override fun invoke(index: Int): Any {
        return contentType(
            items[index]
        )
    }
}
