package com.talrara.gestionfinancesperso.presentation.forecast

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.talrara.gestionfinancesperso.domain.model.LedgerScope
import com.talrara.gestionfinancesperso.domain.repository.FinanceRepository
import com.talrara.gestionfinancesperso.domain.repository.UpdateBudgetLine
import com.talrara.gestionfinancesperso.presentation.util.parseAmountToMinor
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

class ForecastViewModel(
    private val repository: FinanceRepository,
    private val year: Int,
) : ViewModel() {

    private val _ui = MutableStateFlow(ForecastUiState())

    fun applyMonthlyAdjust() {
        val suggestion = _ui.value.monthlyAdjust ?: return
        viewModelScope.launch {
            _ui.update { it.copy(isLoadingPlan = true) }
            val existing = repository.observeBudgetLines(year, LedgerScope.HOUSEHOLD).first()
            // Read after the suspension, so exclusions and edits made while the lines load still
            // count.
            val state = _ui.value
            // With no currency, amounts are parsed as whole units.
            val minorUnits = state.currency?.minorUnits ?: 0

            for (p in suggestion.proposals) {
                if (p.lineId in state.adjustExcluded) continue
                // Lines that no longer exist are skipped without an error.
                val old = existing.find { it.id == p.lineId } ?: continue
                val monthStr = state.adjustEdits[p.lineId]
                val monthMinor = monthStr?.let {
                    parseAmountToMinor(it, minorUnits)
                }
                // Edited amounts are monthly; budget lines hold annual amounts.
                val annual = when {
                    // An edit that fails to parse falls back to the proposal. With 2 minor units,
                    // "12.50" gives 1250 a month and 15000 a year.
                    monthStr != null && monthMinor != null -> monthMinor * 12L
                    else -> p.proposedPlannedMinor
                }
                repository.updateBudgetLine(
                    UpdateBudgetLine(
                        id = p.lineId,
                        title = old.title,
                        groupId = old.groupId,
                        categoryId = old.categoryId,
                        plannedAmountMinor = annual,
                        kind = old.kind,
                    ),
                )
            }
            // Recorded only after every line update returns. If an update throws, the month is not
            // recorded.
            repository.setLastBudgetAdjustMonth(suggestion.yearMonth)
            _ui.update {
                it.copy(
                    monthlyAdjust = null,
                    isLoadingPlan = false,
                )
            }
            refreshPlan()
        }
    }
}
