/*
 * Looks up the transaction row at the given index, then applies the key function to it.
 */
package com.talrara.gestionfinancesperso.presentation.envelope

import com.talrara.gestionfinancesperso.domain.model.TransactionRow

class ItemKeyLambda2(
    private val key: (Any) -> Any,
    private val items: List<TransactionRow>,
) : (Int) -> Any {
    override fun invoke(index: Int): Any {
        return key(
            items[index]
        )
    }
}
