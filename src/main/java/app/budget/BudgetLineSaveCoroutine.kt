/*
 * Saves the budget editor form from view-model state, either updating the edited line or saving a
 * child post under it. An amount that fails to parse or a blank title ends the save silently.
 * Otherwise a dispatch precedes the repository write, and the monthly forecast is recomputed.
 */
package app.budget

import app.finance.LedgerScope
import app.model.NewBudgetLine
import app.model.UpdateBudgetLine
import app.util.parseAmount

// openRoot saves the edited line itself; otherwise the post draft is saved as a child line.
private suspend fun ForecastViewModel.saveEditor(openRoot: Boolean) {
    val form = _state.value.editor ?: return
    // Falls back to the repository's default currency when state has none; its minor units drive
    // amount parsing.
    val currency = _state.value.currency ?: repository.defaultCurrency()

    if (openRoot) {
        val minor = parseAmount(currency.minorUnits, form.amountText) ?: return
        if (form.title.trim().isBlank()) return
        dispatch(AssistantLambda.BUDGET_CREATE_START)
        repository.updateBudgetLine(
            UpdateBudgetLine(
                id = form.lineId,
                title = form.title.trim(),
                groupId = form.groupId,
                categoryId = null,
                plannedMinor = minor,
                kind = form.kind,
            ),
        )
    } else {
        val postMinor = parseAmount(currency.minorUnits, form.postDraftAmount) ?: return
        if (form.postDraftTitle.trim().isBlank()) return
        val categoryId = form.postDraftCategoryId
        val category = categoryId?.let { id -> _state.value.categories.firstOrNull { it.categoryId == id } }
        // The group comes from the selected category when that category is found in state;
        // otherwise, as with a null or unknown id, the editor's group is kept.
        val groupId = category?.groupId ?: form.groupId
        dispatch(AssistantLambda.BUDGET_POST_SAVE)
        // A set editingPostId updates that existing post; otherwise a new line is created with the
        // edited line as its parent.
        if (form.editingPostId != null) {
            repository.updateBudgetLine(
                UpdateBudgetLine(
                    id = form.editingPostId,
                    title = form.postDraftTitle.trim(),
                    groupId = groupId,
                    categoryId = categoryId,
                    plannedMinor = postMinor,
                    kind = form.kind,
                ),
            )
        } else {
            repository.createBudgetLine(
                NewBudgetLine(
                    year = startYear,
                    title = form.postDraftTitle.trim(),
                    groupId = groupId,
                    categoryId = categoryId,
                    plannedMinor = postMinor,
                    currencyCode = currency.isoCode,
                    ledgerScope = LedgerScope.HOUSEHOLD,
                    kind = form.kind,
                    parentId = form.lineId,
                ),
            )
        }
    }
    // Reached only after a save is attempted, since every early return skips the recompute.
    computeMonthlyForecast()
}
