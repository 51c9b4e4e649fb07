package com.talrara.gestionfinancesperso.presentation.forecast

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.talrara.gestionfinancesperso.domain.model.BudgetLineKind
import com.talrara.gestionfinancesperso.domain.model.LedgerScope
import com.talrara.gestionfinancesperso.domain.repository.FinanceRepository
import com.talrara.gestionfinancesperso.domain.usecase.OrphanMatchReason
import com.talrara.gestionfinancesperso.domain.usecase.SuggestOrphanMatchesUseCase
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

class ForecastViewModel(
    private val repository: FinanceRepository,
    private val suggestOrphanMatches: SuggestOrphanMatchesUseCase,
    private val year: Int,
) : ViewModel() {
    private val _ui = MutableStateFlow(ForecastUiState())

    fun onDraftTitle(v: String) = _ui.update { it.copy(draftTitle = v) }

    fun onDraftAmount(v: String) = _ui.update { it.copy(draftAmount = v) }

    fun onDraftGroup(id: Long?) = _ui.update { it.copy(draftGroupId = id) }

    fun onDraftKind(kind: BudgetLineKind) = _ui.update { it.copy(draftKind = kind) }

    /** Ouvre l’éditeur pour [lineId]. */
    fun openLineEditor(lineId: Long) {
        viewModelScope.launch {
            loadEditorState(lineId)
        }
    }

    /** Prépare l’éditeur : postes enfants, dépenses orphelines avec suggestions et nombre de transactions liées. */
    private suspend fun loadEditorState(lineId: Long) {
        // Without a loaded summary the call returns silently and no editor opens.
        val summary = _ui.value.budgetSummary ?: return
        // An id absent from the summary also leaves the editor closed.
        val exec = summary.lines.firstOrNull { it.line.id == lineId } ?: return
        // The currency's minor units drive the amount text, so a missing UI currency falls back to
        // the repository default.
        val currency = _ui.value.currency ?: repository.defaultCurrency()

        // first() takes a single snapshot of the household lines and suspends until the flow emits
        // once.
        val lines = repository.observeBudgetLines(year, LedgerScope.HOUSEHOLD).first()
        val orphans = repository.listOrphanExpenses(year)
        val categories = _ui.value.categories
        // Maps category id to group id so suggestions can match on category groups.
        val groupByCategory = categories.associate { it.id to it.groupId }
        val suggestions =
            suggestOrphanMatches.withCategoryGroups(orphans, lines, groupByCategory).associateBy { it.transactionId }

        // Only direct children are counted as descendants.
        val descendantIds = exec.children.map { it.line.id }
        // The count covers the line itself plus those children for the year.
        val linkedCount = repository.countLinkedTransactions(listOf(lineId) + descendantIds, year)

        _ui.update { state ->
            val editor = BudgetEditorState(
                lineId = lineId,
                title = exec.line.title,
                amount = formatMinorPlain(exec.line.plannedMinor, currency.minorUnits),
                kind = exec.line.kind,
                groupId = exec.line.groupId,
                posts = exec.children.map { child ->
                    BudgetPostUi(
                        lineId = child.line.id,
                        title = child.line.title,
                        plannedMinor = child.line.plannedMinor,
                        categoryId = child.line.categoryId,
                        groupId = child.line.groupId,
                        executedMinor = child.executedMinor,
                    )
                },
                orphans = orphans.map { tx ->
                    val hint = suggestions[tx.id]
                    // An orphan without a suggestion gets a null line id and reason NONE.
                    OrphanExpenseUi(
                        transactionId = tx.id,
                        amountMinor = tx.amountMinor,
                        note = tx.note,
                        categoryId = tx.categoryId,
                        occurredAtEpochMs = tx.occurredAtEpochMs,
                        suggestedLineId = hint?.suggestedBudgetLineId,
                        matchReason = hint?.reason ?: OrphanMatchReason.NONE,
                    )
                },
                linkedCount = linkedCount,
            )
            // The whole editor is replaced, so edits from a previously open editor are discarded.
            state.copy(editor = editor)
        }
    }

    fun closeLineEditor() = _ui.update { it.copy(editor = null) }

    fun onEditorTitle(v: String) = updateEditor { it.copy(title = v) }

    fun onEditorAmount(v: String) = updateEditor { it.copy(amount = v) }

    fun onEditorKind(kind: BudgetLineKind) = updateEditor { it.copy(kind = kind) }

    fun onEditorGroup(id: Long?) = updateEditor { it.copy(groupId = id) }

    fun onPostDraftTitle(v: String) = updateEditor { it.copy(postDraftTitle = v) }

    fun onPostDraftAmount(v: String) = updateEditor { it.copy(postDraftAmount = v) }

    fun onPostDraftCategory(id: Long?) = updateEditor { it.copy(postDraftCategoryId = id) }

}
