/*
 * Holds the state of the charges wizard and derives its totals from the drafts. Each draft's
 * amount text is parsed to minor units of the chosen currency, then turned into a monthly
 * equivalent by its frequency. The mandatory and optional totals sum these monthly values, and
 * canContinue uses them to gate each step.
 */
package com.talrara.gestionfinancesperso.presentation.charges

import com.talrara.gestionfinancesperso.domain.model.BudgetLine
import com.talrara.gestionfinancesperso.domain.model.Category
import com.talrara.gestionfinancesperso.domain.model.ChargeSuggestion
import com.talrara.gestionfinancesperso.domain.model.Currency
import com.talrara.gestionfinancesperso.domain.util.Frequencies
import com.talrara.gestionfinancesperso.presentation.util.parseAmountToMinor

data class ChargesWizardUiState(
    val loading: Boolean = true,
    val step: ChargesStep = ChargesStep.PICK,
    val currency: Currency? = null,
    val suggestions: List<ChargeSuggestion> = emptyList(),
    val categories: List<Category> = emptyList(),
    val lines: List<BudgetLine> = emptyList(),
    val drafts: List<ChargeDraft> = emptyList(),
    val monthlyIncomeMinor: Long = 0L,
    val saving: Boolean = false,
    val savedCount: Int? = null,
) {
    /**
     * If currency is null, or parsing returns null, the amount counts as 0 before the frequency
     * conversion.
     */
    fun monthlyOf(d: ChargeDraft): Long =
        Frequencies.monthlyEquivalent(
            currency?.let { parseAmountToMinor(d.amountText, it.minorUnits) } ?: 0L,
            d.frequency
        )

    val mandatoryMonthlyMinor: Long get() = drafts.filter { !it.optional }.sumOf { monthlyOf(it) }
    val optionalMonthlyMinor: Long get() = drafts.filter { it.optional }.sumOf { monthlyOf(it) }

    /** Étape suivante autorisée ? */
    val canContinue: Boolean
        get() = when (step) {
            ChargesStep.PICK -> drafts.isNotEmpty()
            // Every draft needs a non-blank title and a positive monthly amount, so one unparsable
            // or zero amount blocks this step.
            ChargesStep.ADJUST -> drafts.all { monthlyOf(it) > 0 && it.title.isNotBlank() }
            // Continuing stays disabled while saving is true.
            ChargesStep.SUMMARY -> !saving
        }
}
