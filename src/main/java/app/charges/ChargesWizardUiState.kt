/*
 * Holds the charges wizard's screen state and derives two things from it: each draft's annualized
 * amount, and whether the current step may advance.
 */
package app.charges

import app.finance.Currency2
import app.util.FrequencyUtils
import app.util.parseAmount

data class ChargesWizardUiState(
    val loading: Boolean,
    val step: ScreenComposables,
    val currency: Currency2?,
    val suggestions: List<ChargeSuggestion>,
    val categories: List<TransactionCategory>,
    val lines: List<BudgetLine>,
    val drafts: List<ChargeDraft>,
    val monthlyIncomeMinor: Long,
    val saving: Boolean,
    val savedCount: Int?,
) {
    fun draftAmountMinor(draft: ChargeDraft): Long {
        // A missing currency or an amount text that does not parse both give 0, so such a draft
        // fails the DETAILS check.
        val minor = currency?.let { parseAmount(it.minorUnits, draft.amountText) } ?: 0L
        return FrequencyUtils.annualAmount(minor, draft.frequency)
    }

    fun canAdvance(): Boolean = when (step) {
        ScreenComposables.PICK -> drafts.isNotEmpty()
        // Every draft needs a positive annualized amount and a non-blank title; an empty draft
        // list passes, because all is true on no elements.
        ScreenComposables.DETAILS -> drafts.all { draftAmountMinor(it) > 0L && !it.title.isBlank() }
        ScreenComposables.REVIEW -> !saving
    }
}
