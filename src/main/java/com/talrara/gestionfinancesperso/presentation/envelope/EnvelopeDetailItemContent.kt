/*
 * Renders one transaction of a lazy list as an expense row followed by a divider, with an edit
 * action bound to that row.
 */
package com.talrara.gestionfinancesperso.presentation.envelope

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.HorizontalDivider
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import com.talrara.gestionfinancesperso.domain.model.TransactionRow

internal class EnvelopeDetailItemContent(
    private val items: List<TransactionRow>,
    private val onEditTransaction: (TransactionRow) -> Unit,
) {
    @Composable
    operator fun LazyItemScope.invoke(index: Int) {
        // Index must fall within items, or the lookup throws.
        val row = items[index]
        // Keyed on the callback and the row, so the lambda keeps its identity until either
        // changes.
        val editAction = remember(onEditTransaction, row) {
            { onEditTransaction(row) }
        }

        ExpenseRow(row, editAction)
        HorizontalDivider()
    }
}
