package com.talrara.gestionfinancesperso.presentation.commitments

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember

import com.talrara.gestionfinancesperso.domain.model.Currency
import com.talrara.gestionfinancesperso.domain.model.RecurringCommitment

/**
 * Item content of a commitments `items(...)` block: renders a [CommitmentRow] for the
 * commitment at the given index with its edit and delete callbacks.
 */
private class CommitmentItemContent(
    private val items: List<RecurringCommitment>,
    private val currency: Currency,
    private val onEdit: (RecurringCommitment) -> Unit,
    private val onDelete: (PendingDelete) -> Unit,
) {
    @Composable
    fun Content(scope: LazyItemScope, index: Int) {
        val commitment = items[index]
        val currency = currency
        // Keyed on onEdit and commitment so the lambda stays stable across recompositions but
        // never captures a stale commitment.
        val onEditCommitment: () -> Unit = remember(onEdit, commitment) { { onEdit(commitment) } }
        // Wrapped as PendingDelete so one onDelete handler serves both credits and commitments.
        val onDeleteCommitment: () -> Unit = remember(onDelete, commitment) { { onDelete(PendingDelete.Commitment(commitment)) } }
        CommitmentRow(commitment, currency, onEditCommitment, onDeleteCommitment)
    }
}
