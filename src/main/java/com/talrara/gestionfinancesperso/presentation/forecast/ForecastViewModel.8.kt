package com.talrara.gestionfinancesperso.presentation.forecast

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.talrara.gestionfinancesperso.domain.model.LedgerScope
import com.talrara.gestionfinancesperso.domain.repository.DeactivateBudgetResult
import com.talrara.gestionfinancesperso.domain.repository.FinanceRepository
import com.talrara.gestionfinancesperso.domain.repository.NewBudgetLine
import com.talrara.gestionfinancesperso.presentation.util.parseAmountToMinor
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

class ForecastViewModel(
    private val repository: FinanceRepository,
    private val year: Int,
) : ViewModel() {

    private val _ui = MutableStateFlow(ForecastUiState(year = year, loading = true))

    /**
     * Supprime l'enveloppe en cours d'édition. Bloquée si elle porte des dépenses liées.
     */
    fun deleteEnvelope() {
        viewModelScope.launch {
            val state = _ui.value.editor ?: return@launch
            // Clear any earlier blocked notice before retrying, so it only shows if this attempt
            // is also blocked.
            updateEditor { it.copy(deleteBlocked = false, busy = true) }
            when (val result = repository.deactivateBudgetLine(state.lineId)) {
                DeactivateBudgetResult.Ok -> {
                    _ui.update { it.copy(editor = null) }
                    refreshPlan()
                }

                is DeactivateBudgetResult.Blocked -> updateEditor {
                    it.copy(
                        deleteBlocked = true,
                        deleteBlockedLinkedCount = result.linkedTransactionCount,
                        busy = false,
                    )
                }

                // A line that is already gone is handled like a successful delete: the editor
                // closes and the plan reloads.
                DeactivateBudgetResult.NotFound -> {
                    _ui.update { it.copy(editor = null) }
                    refreshPlan()
                }
            }
        }
    }

    /**
     * Rattache une dépense orpheline à une enveloppe via
     * [FinanceRepository.assignTransactionsToBudgetLine].
     */
    fun assignOrphan(transactionId: Long, budgetLineId: Long) {
        viewModelScope.launch {
            updateEditor { it.copy(busy = true) }
            repository.assignTransactionsToBudgetLine(listOf(transactionId), budgetLineId)
            refreshPlan()
        }
    }

    /** Rattache un orphelin à son enveloppe suggérée. */
    fun assignOrphanToSuggested(orphan: OrphanExpenseUi) {
        // Does nothing when the orphan has no suggested line.
        val target = orphan.suggestedLineId ?: return
        assignOrphan(orphan.id, target)
    }

    /** Rattache toutes les dépenses orphelines ayant une suggestion. */
    fun assignAllSuggestedOrphans() {
        viewModelScope.launch {
            val editor = _ui.value.editor ?: return@launch
            // Orphans with no suggested line are skipped. Each pair is (transaction id, target
            // line id).
            val assignable = editor.orphans.mapNotNull { o -> o.suggestedLineId?.let { o.id to it } }
            // Return before setting busy, so the editor is never left busy when there is nothing
            // to assign.
            if (assignable.isEmpty()) return@launch
            updateEditor { it.copy(busy = true) }
            // Regroupe par enveloppe cible : une affectation en lot par enveloppe.
            assignable.groupBy({ it.second }, { it.first }).forEach { (lineId, txIds) ->
                repository.assignTransactionsToBudgetLine(txIds, lineId)
            }
            refreshPlan()
        }
    }

    /** Crée une ligne de budget dans l'année cible à partir du brouillon saisi. */
    fun saveBudgetLine() {
        viewModelScope.launch {
            val state = _ui.value
            // Fall back to the repository default when the state has no currency yet.
            val currency = state.currency ?: repository.defaultCurrency()
            // An amount that cannot be parsed cancels the save and leaves the draft as typed.
            val planned = parseAmountToMinor(state.draftAmount, currency.minorUnits) ?: return@launch
            val title = state.draftTitle.trim()
            if (title.isBlank()) return@launch
            repository.addBudgetLine(
                NewBudgetLine(
                    year = year,
                    title = title,
                    groupId = state.draftGroupId,
                    null,
                    plannedAmountMinor = planned,
                    currencyCode = currency.isoCode,
                    scope = LedgerScope.HOUSEHOLD,
                    kind = state.draftKind,
                    null,
                ),
            )
            // The draft kind is not reset, so the next line keeps the same kind.
            _ui.update { it.copy(draftTitle = "", draftAmount = "", draftGroupId = null) }
            refreshPlan()
        }
    }

}
