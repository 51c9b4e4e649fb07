/*
 * Seeds budget lines for the current year from dashboard totals, members and currency, skipping
 * kinds already covered. The isHouseholdSync flag brackets the whole run. Each flow is read once
 * with first(), so the call finishes instead of observing.
 */
package app.entry

import app.finance.LedgerScope
import app.model.NewBudgetLine
import app.budget3.BudgetCalculator
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.update

/** Inserts suggested budget lines for kinds that have no top-level line yet. */
private suspend fun householdSync(viewModel: EntryViewModel) {
    viewModel.uiState.update { it.copy(isHouseholdSync = true) }
    // Cancellation reaches the caller; other failures are dropped. The flag is cleared either way.
    try {
        val year = viewModel.currentYear
        val dashboard = viewModel.categoryStore
            .observeDashboard(year, null, LedgerScope.ALL)
            .first()
        val members = viewModel.repository.observeMembers().first()
        val currency = viewModel.repository.getCurrency()
        val existing = viewModel.repository.observeBudgetLines(year).first()
        val suggestions = BudgetCalculator.buildCategoryBudgets(
            year = year,
            currencyCode = currency.isoCode,
            categoryTotals = dashboard.totalsByCategory,
            members = members,
            policy = EntryCallbacks(viewModel, 4),
            workingChildrenCount = dashboard.ytdIncomeMinor,
        )
        // Only lines without a parent count, so a kind present only as a child line still gets its
        // suggestion inserted. For example, with top kinds {A} and suggestions A and B, only B is
        // inserted.
        val existingTopKinds = existing
            .filter { it.parentId == null }
            .map { it.kind }
            .toSet()
        // The set is not updated inside the loop, so two suggestions that share a new kind are
        // both inserted.
        suggestions.forEach { suggestion ->
            if (suggestion.kind !in existingTopKinds) {
                // Title, planned amount and kind come from the suggestion and the currency from
                // the repository; the remaining slots are null.
                viewModel.repository.insertBudgetLine(
                    NewBudgetLine(
                        year,
                        suggestion.title,
                        null,
                        null,
                        suggestion.plannedMinor,
                        currency.isoCode,
                        suggestion.kind,
                        null,
                        null,
                    ),
                )
            }
        }
    } catch (e: CancellationException) {
        throw e
    } catch (e: Exception) {
        // EntryUiState has no error state to report this.
    } finally {
        viewModel.uiState.update { it.copy(isHouseholdSync = false) }
    }
}
