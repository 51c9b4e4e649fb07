/*
 * Turns an edit callback and a row into a no-argument action that sends the row's transaction id
 * when invoked.
 */
package com.talrara.gestionfinancesperso.presentation.envelope

import com.talrara.gestionfinancesperso.domain.model.TransactionRow

internal class EditTransactionAction(
    private val onEditTransaction: (Long) -> Unit,
    private val row: TransactionRow,
) : () -> Unit {
    override fun invoke() {
        onEditTransaction(row.transaction.id)
    }
}
