/*
 * Drives a multi-step wizard in which the user picks suggested recurring charges, adjusts them as
 * drafts and saves them as fixed-charge commitments. The init coroutine reads the currency,
 * categories, budget lines, commitments and year rows once, then fills the state with suggestions
 * and the monthly income. Toggling suggestions, adding custom charges and editing drafts all
 * change one immutable state value held in a single flow. next and back move through ChargesStep
 * in declaration order. save needs the currency from the initial load and writes each draft with a
 * positive amount.
 */
package com.talrara.gestionfinancesperso.presentation.charges

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.talrara.gestionfinancesperso.domain.model.Category
import com.talrara.gestionfinancesperso.domain.model.ChargeSuggestion
import com.talrara.gestionfinancesperso.domain.model.CommitmentKind
import com.talrara.gestionfinancesperso.domain.model.LedgerScope
import com.talrara.gestionfinancesperso.domain.repository.FinanceRepository
import com.talrara.gestionfinancesperso.domain.repository.NewCommitment
import com.talrara.gestionfinancesperso.domain.usecase.BuildChargeSuggestionsUseCase
import com.talrara.gestionfinancesperso.domain.util.EnvelopeKindMapper
import com.talrara.gestionfinancesperso.domain.util.Frequencies
import com.talrara.gestionfinancesperso.presentation.util.parseAmountToMinor
import java.util.Calendar
import java.util.Locale
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

@HiltViewModel
class ChargesWizardViewModel @Inject constructor(
    private val repository: FinanceRepository,
    private val buildSuggestions: BuildChargeSuggestionsUseCase,
) : ViewModel() {

    /**
     * Every change goes through _ui.update on a copied state, and the UI only sees the read-only
     * uiState.
     */
    private val _ui = MutableStateFlow(ChargesWizardUiState())
    val uiState: StateFlow<ChargesWizardUiState> = _ui.asStateFlow()

    init {
        viewModelScope.launch {
            // The year comes from the device calendar when loading starts, and it selects both the
            // household budget lines and the rows.
            val year = Calendar.getInstance().get(Calendar.YEAR)
            val currency = repository.defaultCurrency()
            val categories = repository.observeCategories().first()
            val categoryGroups = repository.observeCategoryGroups().first()
            val lines = repository.observeBudgetLines(year, LedgerScope.HOUSEHOLD).first()
            val commitments = repository.commitments()
            // Rows of the current and the previous year feed the suggestions
            val rows = repository.observeYearRows(year, LedgerScope.ALL).first() +
                repository.observeYearRows(year - 1, LedgerScope.ALL).first()
            // Only active INCOME commitments in the default currency are summed, each converted to
            // a monthly amount. Income in other currencies is left out, not converted.
            val monthlyIncomeMinor = commitments
                .filter { c ->
                    c.active && c.kind == CommitmentKind.INCOME &&
                        c.currencyCode == currency.isoCode
                }
                .sumOf { c -> Frequencies.monthlyEquivalent(c.amountMinor, c.frequency) }
            _ui.update {
                it.copy(
                    loading = false,
                    currency = currency,
                    suggestions = buildSuggestions(
                        templates = repository.observeChargeTemplates().first(),
                        lang = Locale.getDefault().language,
                        categories = categories,
                        groups = categoryGroups,
                        rows = rows,
                        commitments = commitments,
                        lines = lines,
                    ),
                    categories = categories,
                    lines = lines,
                    monthlyIncomeMinor = monthlyIncomeMinor,
                )
            }
        }
    }

    /**
     * Drafts are matched by suggestion key, so a second toggle removes the draft. The amount is
     * prefilled in the currency's major units, as typed, only when the average is positive;
     * otherwise it stays empty.
     */
    fun toggle(suggestion: ChargeSuggestion, title: String) = _ui.update { state ->
        val exists = state.drafts.any { it.key == suggestion.key }
        if (exists) {
            state.copy(drafts = state.drafts.filterNot { it.key == suggestion.key })
        } else {
            // The prefill keeps the currency's scale: an average of 1250 with two minor units
            // becomes "12.50". With no currency the scale is 0, so the text would be "1250".
            state.copy(
                drafts = state.drafts + ChargeDraft(
                    key = suggestion.key,
                    title = title,
                    categoryId = suggestion.category.id,
                    budgetLineId = suggestion.budgetLineId,
                    amountText = suggestion.averageMinor.takeIf { it > 0 }
                        ?.let { java.math.BigDecimal.valueOf(it, state.currency?.minorUnits ?: 0).toPlainString() }.orEmpty(),
                    optional = suggestion.optional,
                ),
            )
        }
    }

    /**
     * nanoTime gives each custom draft its own key, so toggle and updateDraft cannot match it to a
     * suggestion or to another custom draft. The amount starts empty, so save skips the draft
     * until the user types a value.
     */
    fun addCustom(title: String, category: Category) = _ui.update { state ->
        state.copy(
            drafts = state.drafts + ChargeDraft(
                key = "custom:${System.nanoTime()}",
                title = title.trim(),
                categoryId = category.id,
                budgetLineId = EnvelopeKindMapper.lineFor(category, null, state.lines)?.id,
                amountText = "",
            ),
        )
    }

    /**
     * Only the draft with the matching key is replaced. An unknown key leaves the drafts
     * unchanged.
     */
    fun updateDraft(key: String, transform: (ChargeDraft) -> ChargeDraft) =
        _ui.update { state ->
            state.copy(drafts = state.drafts.map { if (it.key == key) transform(it) else it })
        }

    fun next() = _ui.update {
        // getOrNull returns null past the last step, so next does nothing on the final step or
        // while canContinue is false.
        val nextStep = ChargesStep.entries.getOrNull(it.step.ordinal + 1)
        if (it.canContinue && nextStep != null) it.copy(step = nextStep) else it
    }
    fun back(): Boolean {
        val current = _ui.value.step
        // A false result tells the caller the wizard is already on PICK and no step change took
        // place.
        if (current == ChargesStep.PICK) return false
        _ui.update { it.copy(step = ChargesStep.entries[it.step.ordinal - 1]) }
        return true
    }

    fun save() {
        // The state is captured once, so edits made after save is called are not part of this
        // save.
        val state = _ui.value
        // Until the initial load provides a currency, save returns without doing anything.
        val currency = state.currency ?: return
        if (state.saving) return
        viewModelScope.launch {
            _ui.update { it.copy(saving = true) }
            var saved = 0
            state.drafts.forEach { draft ->
                val amount = parseAmountToMinor(draft.amountText, currency.minorUnits)
                // A draft whose text does not parse, or parses to zero or less, is skipped
                // silently and not counted.
                if (amount != null && amount > 0L) {
                    repository.addCommitment(
                        NewCommitment(
                            title = draft.title,
                            kind = CommitmentKind.FIXED_CHARGE,
                            amountMinor = amount,
                            currencyCode = currency.isoCode,
                            frequency = draft.frequency,
                            payoutMonth = null,
                            dayOfMonth = draft.dayText.toIntOrNull()?.coerceIn(1, 28),
                            optional = draft.optional,
                            categoryId = draft.categoryId,
                            budgetLineId = draft.budgetLineId,
                        ),
                    )
                    saved += 1
                }
            }
            // savedCount holds the number of commitments actually written, which can be smaller
            // than the number of drafts.
            _ui.update { it.copy(saving = false, savedCount = saved) }
        }
    }
}
