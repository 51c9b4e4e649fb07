/*
 * Refreshes a BudgetViewModel's form state. refreshStateKind only forwards the code.
 * refreshStateRecap autofills from history, then in separate update calls clears loading, stores
 * the code, links the category's automatic budget line for expenses and recomputes the advice.
 */
package app.entry

import app.budget3.EntryClassifier
import app.finance.TransactionType
import kotlinx.coroutines.flow.update

internal suspend fun refreshStateKind(viewModel: BudgetViewModel, finTypeCode: String) {
    viewModel.applyFinTypeCode(finTypeCode)
}

internal suspend fun refreshStateRecap(viewModel: BudgetViewModel, finTypeCode: String) {
    viewModel.autofillFromHistory()
    viewModel.formState.update { it.copy(isLoading = false, finTypeCode = finTypeCode) }
    // Link the automatic budget line of the selected category unless the line was picked by hand
    viewModel.formState.update { state ->
        if (!state.budgetLineManual && state.kind == TransactionType.EXPENSE) {
            // With no matching id the category is null, and null is passed on to
            // autoBudgetLineForCategory.
            val category = viewModel.catalog.state.value.categories.firstOrNull { it.id == state.categoryId }
            state.copy(budgetLine = viewModel.autoBudgetLineForCategory(category))
        } else {
            state
        }
    }
    // This runs after the budget-line step, so buildSummary is called once that update has been
    // applied.
    viewModel.formState.update {
        it.copy(
            advice = EntryClassifier.advising(
                viewModel.buildSummary()
            )
        )
    }
}
