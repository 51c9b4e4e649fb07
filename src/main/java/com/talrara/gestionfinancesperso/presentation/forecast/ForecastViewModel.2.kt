package com.talrara.gestionfinancesperso.presentation.forecast

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.talrara.gestionfinancesperso.data.remote.CapacityAdviceApi
import com.talrara.gestionfinancesperso.domain.model.CapacityAdvice
import com.talrara.gestionfinancesperso.domain.repository.FinanceRepository
import com.talrara.gestionfinancesperso.domain.usecase.ComputeFinancingCapacityUseCase
import com.talrara.gestionfinancesperso.domain.usecase.SuggestMonthlyBudgetAdjustUseCase
import java.util.Calendar
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class ForecastViewModel(
    private val repository: FinanceRepository,
    private val suggestMonthlyAdjust: SuggestMonthlyBudgetAdjustUseCase,
    private val computeCapacity: ComputeFinancingCapacityUseCase,
    private val capacityAdviceApi: CapacityAdviceApi,
) : ViewModel() {
    private val _ui = MutableStateFlow(ForecastUiState())

    /** Propose l’ajustement mensuel du budget, au plus une fois par mois. */
    private suspend fun maybeOfferMonthlyAdjust() {
        val cal = Calendar.getInstance()
        val currentYm = "%04d-%02d".format(cal.get(Calendar.YEAR), cal.get(Calendar.MONTH) + 1)
        // Calendar.MONTH is zero-based, hence the +1, so January is keyed "01" and the key matches
        // what the month is recorded as.
        if (repository.observeLastBudgetAdjustMonth().first() == currentYm) return
        // No summary or no lines leaves the month unrecorded, so a later call tries again.
        val summary = _ui.value.budgetSummary ?: return
        if (summary.lines.isEmpty()) return
        val currency = _ui.value.currency ?: repository.defaultCurrency()
        val capacity = computeCapacity(repository.commitments(), currency.isoCode)
        val suggestion = suggestMonthlyAdjust(currentYm, summary.lines, capacity)
        // An empty proposal list records the month at once, so later calls skip it; a non-empty
        // one is recorded only by skipMonthlyAdjust.
        if (suggestion.proposals.isEmpty()) {
            repository.setLastBudgetAdjustMonth(currentYm)
            return
        }
        val code = repository.observeUserCode().first() ?: ""
        val apiText = withContext(Dispatchers.IO) {
            capacityAdviceApi.narrate(
                CapacityAdvice(
                    surplus = capacity.availableMinor >= 0,
                    availableMinor = capacity.availableMinor,
                    overspendMinor = (-capacity.availableMinor).coerceAtLeast(0L),
                    tips = suggestion.tips,
                    narrative = suggestion.narrative,
                ),
                userCode = code,
            )
        }
        // A null or blank reply from the API falls back to the locally built narrative.
        val narrative = apiText?.takeIf { it.isNotBlank() } ?: suggestion.narrative
        // Clears edits and exclusions so they do not carry over to the new suggestion.
        _ui.update {
            it.copy(
                monthlyAdjust = suggestion.copy(narrative = narrative),
                adjustEdits = emptyMap(),
                adjustExcluded = emptySet(),
            )
        }
    }

    /** Saisie d’un montant mensuel personnalisé (« Autre montant »). */
    fun onAdjustEdit(lineId: Long, monthlyText: String) {
        // A new entry for the same line replaces the earlier text.
        _ui.update { it.copy(adjustEdits = it.adjustEdits + (lineId to monthlyText)) }
    }

    /** Inclut ou retire la ligne de l’ajustement (case à cocher). */
    fun onAdjustToggle(lineId: Long) {
        _ui.update {
            val next = if (lineId in it.adjustExcluded) it.adjustExcluded - lineId else it.adjustExcluded + lineId
            it.copy(adjustExcluded = next)
        }
    }

    /** Ferme le dialogue sans l’« appliquer » — il reviendra au relancement de l’appli. */
    fun dismissMonthlyAdjustLater() {
        _ui.update { it.copy(monthlyAdjust = null) }
    }

    /** Ne plus proposer l’ajustement automatique ce mois-ci (dialogue fermé pour le mois). */
    fun skipMonthlyAdjust() {
        viewModelScope.launch {
            // Records nothing when no suggestion is shown.
            val ym = _ui.value.monthlyAdjust?.yearMonth ?: return@launch
            repository.setLastBudgetAdjustMonth(ym)
            _ui.update { it.copy(monthlyAdjust = null) }
        }
    }
}
