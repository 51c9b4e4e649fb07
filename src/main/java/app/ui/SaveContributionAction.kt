/*
 * Saves an edit to one contribution by rewriting its transaction with contributionId as the
 * amount, or by deleting it when contributionId is zero. It then rebalances the group and posts a
 * result message to the UI state. Any exception from these steps is caught and its message is
 * stored as the UI error, and the steps after the failing one are skipped.
 */
package app.ui

import app.finance.MoneyTransaction
import app.finance.EvdaliaGroup
import app.model.UpdateTransaction
import kotlinx.coroutines.flow.update

internal class SaveContributionAction(
    private val contributionId: Long,
    private val viewModel: DebtViewModel,
    private val draft: MoneyTransaction,
    private val items: EvdaliaGroup,
    private val amount: Long,
) {
    suspend fun run() {
        runCatching {
            // A zero amount deletes the contribution, any other value updates it.
            if (contributionId != 0L) {
                // Every field is copied from the draft except the amount, which takes
                // contributionId.
                viewModel.finance.updateTransaction(
                    UpdateTransaction(
                        transactionId = draft.id,
                        accountId = draft.accountId,
                        title = draft.title,
                        note = draft.note,
                        amountMinor = contributionId,
                        currency = draft.currency,
                        type = draft.type,
                        categoryId = draft.categoryId,
                        budgetLineId = draft.budgetLineId,
                        occurredAtEpochMs = draft.occurredAtEpochMs,
                    ),
                )
            } else {
                viewModel.finance.getTransaction(draft.id)
                viewModel.finance.deleteTransaction(draft.id)
            }
            viewModel.rebalance(items, amount)
            // The message key follows the same zero test as the branch above.
            viewModel.mutableUiState.update {
                it.copy(message = if (contributionId == 0L) "contribution_deleted" else "contribution_updated")
            }
        }.onFailure { error -> viewModel.mutableUiState.update { it.copy(error = error.message) } }
    }
}
