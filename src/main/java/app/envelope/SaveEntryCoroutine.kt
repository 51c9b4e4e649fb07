/*
 * Launches budget-line writes in a view model's own coroutine scope. addLine on ForecastViewModel
 * creates a household line for the current budget year and then recomputes the monthly forecast.
 * updateLine on LedgerViewModel rewrites an existing line and raises entryState's saving flag
 * while the write runs. Both functions return at once, before the repository call has finished.
 */
package app.envelope

import androidx.lifecycle.viewModelScope
import app.budget.ForecastViewModel
import app.finance.BudgetLine
import app.finance.EnvelopeKind
import app.finance.LedgerScope
import app.model.NewBudgetLine
import app.model.UpdateBudgetLine
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

internal fun ForecastViewModel.addLine(parentId: Long?, title: String, amountMinor: Long, kind: EnvelopeKind) {
        viewModelScope.launch {
            // An explicit currency in the state wins, and the repository default is used only when
            // none is set.
            val currency = state.value.currency ?: repository.defaultCurrency()
            // The title is trimmed and a negative amount is clamped to zero, so -500 is stored as
            // 0; categoryId is always null here.
            repository.addBudgetLine(
                NewBudgetLine(
                    year = state.value.budgetYear,
                    title = title.trim(),
                    groupId = parentId,
                    categoryId = null,
                    plannedMinor = amountMinor.coerceAtLeast(0L),
                    currencyCode = currency.isoCode,
                    ledgerScope = LedgerScope.HOUSEHOLD,
                    kind = kind,
                ),
            )
            // This runs only after addBudgetLine returns, so the new line is part of the forecast.
            computeMonthlyForecast()
        }
    }

/** Updates a budget line's title and planned amount; failures are ignored. */
fun LedgerViewModel.updateLine(line: BudgetLine, title: String, plannedMinor: Long) {
        viewModelScope.launch {
            // The flag is raised before the write so the UI can show progress while it runs.
            entryState.update { it.copy(saving = true) }
            // runCatching keeps an exception from skipping the reset below, so saving always
            // returns to false.
            runCatching {
                // Group, category and kind are copied from the existing line, so only the title
                // and the clamped planned amount change.
                repository.updateBudgetLine(
                    UpdateBudgetLine(
                        id = line.id,
                        title = title,
                        groupId = line.groupId,
                        categoryId = line.categoryId,
                        plannedMinor = plannedMinor.coerceAtLeast(0L),
                        kind = line.kind,
                    ),
                )
            }
            entryState.update { it.copy(saving = false) }
        }
    }
