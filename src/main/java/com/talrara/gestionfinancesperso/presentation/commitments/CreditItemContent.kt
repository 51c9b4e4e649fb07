package com.talrara.gestionfinancesperso.presentation.commitments

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember

import com.talrara.gestionfinancesperso.domain.model.Credit
import com.talrara.gestionfinancesperso.domain.model.Currency

/**
 * Item content of the credits `items(...)` block: renders a [CreditRow] for the credit
 * at the given index, flagging whether it is linked to a commitment.
 */
private class CreditItemContent(
    private val items: List<Credit>,
    private val currency: Currency,
    private val state: CommitmentsUiState,
    private val onDelete: (PendingDelete) -> Unit,
) {
    @Composable
    fun Content(scope: LazyItemScope, index: Int) {
        val credit = items[index]
        val currency = currency
        // True when the credit's id appears in linkedCreditIds.
        val contains = state.linkedCreditIds.contains(credit.id)
        // Keyed on onDelete and credit so the lambda stays stable across recompositions yet never
        // captures a stale credit.
        val  onDeleteCredit: () -> Unit = remember(onDelete, credit) { { onDelete(PendingDelete.CreditItem(credit)) } }
        CreditRow(credit, currency, contains, onDeleteCredit)
    }
}
