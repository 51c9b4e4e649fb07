/*
 * Builds a QuickAddUiState from a readiness flag, the form, categories, groups and a Quad of
 * default currency code, currencies, budget lines and accounts. It first resolves the active
 * currency, then parses the amount in that currency's minor units and computes the split remainder
 * from it. Most form fields are copied across unchanged, while budget lines are filtered against
 * the resolved currency.
 */
package com.talrara.gestionfinancesperso.presentation.add

import com.talrara.gestionfinancesperso.domain.model.BudgetLine
import com.talrara.gestionfinancesperso.domain.model.Category
import com.talrara.gestionfinancesperso.domain.model.CategoryGroup
import com.talrara.gestionfinancesperso.domain.model.Currency
import com.talrara.gestionfinancesperso.domain.model.MoneyAccount
import com.talrara.gestionfinancesperso.domain.util.SplitAllocation
import com.talrara.gestionfinancesperso.presentation.util.parseAmountToMinor

// Builds the screen state from the form and the loaded reference data.
internal class QuickAddUiStateMapper :
    suspend (
        Boolean,
        QuickAddViewModel.Form,
        List<Category>,
        List<CategoryGroup>,
        QuickAddViewModel.Quad<
            String?,
            List<Currency>,
            List<BudgetLine>,
            List<MoneyAccount>,
        >,
    ) -> QuickAddUiState {
    override suspend fun invoke(
        ready: Boolean,
        form: QuickAddViewModel.Form,
        categories: List<Category>,
        categoryGroups: List<CategoryGroup>,
        currencyAccount: QuickAddViewModel.Quad<
            String?,
            List<Currency>,
            List<BudgetLine>,
            List<MoneyAccount>,
        >,
    ): QuickAddUiState {
        val (defaultCurrencyCode, currencies, lines, accounts) = currencyAccount
        // A code chosen in the form wins, and a null form code falls back to the default.
        val effectiveCode = form.currencyCode ?: defaultCurrencyCode
        // Fallback chain: match the effective code, then the default code, then take the first
        // currency. For example, form "USD" absent with default "EUR" present gives EUR, and the
        // result is null only when currencies is empty.
        val activeCurrency =
            currencies.firstOrNull { it.isoCode == effectiveCode }
                ?: currencies.firstOrNull { it.isoCode == defaultCurrencyCode }
                ?: currencies.firstOrNull()
        // With no active currency the amount is not parsed at all, which also nulls the split
        // remainder.
        val minor = activeCurrency?.minorUnits
        val parsedAmount = if (minor != null) parseAmountToMinor(form.amountText, minor) else null
        val splitRemaining =
            if (activeCurrency != null && parsedAmount != null) {
                // There is one entry per selected id, kept in form.categoryIds order. Ids without
                // split text, or whose text parses to null, stay as null entries rather than being
                // dropped.
                val allocations =
                    form.categoryIds.map { id ->
                        form.splitAmounts[id]?.let { parseAmountToMinor(it, activeCurrency.minorUnits) }
                    }
                SplitAllocation.remaining(parsedAmount, allocations)
            } else {
                null
            }
        // The ready flag is exposed as nanoAvailable, and splitRemainingMinor is the value derived
        // above.
        return QuickAddUiState(
            nanoAvailable = ready,
            utterance = form.utterance,
            parsing = form.parsing,
            amountText = form.amountText,
            note = form.note,
            kind = form.kind,
            ledgerScope = form.ledgerScope,
            categories = categories,
            groups = categoryGroups,
            selectedCategoryId = form.categoryId,
            selectedCategoryIds = form.categoryIds,
            splitMode = form.splitMode,
            splitAmounts = form.splitAmounts,
            splitRemainingMinor = splitRemaining,
            splitError = form.splitError,
            editingSplitGroupId = form.splitGroupId,
            recurrence = form.recurrence,
            budgetLines =
                lines.filter {
                    // Only active lines with no parent in the active currency are offered. With no
                    // active currency the code is compared against null.
                    it.active &&
                        it.parentId == null &&
                        it.currencyCode == activeCurrency?.isoCode
                },
            selectedBudgetLineId = form.budgetLineId,
            budgetWarning = form.budgetWarning,
            budgetLineError = form.budgetLineError,
            creatingEnvelopes = form.creatingEnvelopes,
            capacityWarning = form.capacityWarning,
            capacityTips = form.capacityTips,
            currency = activeCurrency,
            currencies = currencies,
            occurredAtEpochMs = form.occurredAtEpochMs,
            amountError = form.amountError,
            categoryError = form.categoryError,
            parseHint = form.parseHint,
            saving = form.saving,
            saved = form.saved,
            offerCreateCategory = form.offerCreateCategory,
            otherCategoryMode = form.otherCategoryMode,
            newCategoryName = form.newCategoryName,
            editingId = form.editingId,
            accounts = accounts,
            selectedAccountId = form.accountId,
            attachmentUri = form.attachmentUri,
            duplicateDayWarning = form.duplicateDayWarning,
            pendingCommitmentId = form.pendingCommitmentId,
        )
    }
}
