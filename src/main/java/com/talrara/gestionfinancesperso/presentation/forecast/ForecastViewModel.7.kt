package com.talrara.gestionfinancesperso.presentation.forecast

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.talrara.gestionfinancesperso.domain.model.LedgerScope
import com.talrara.gestionfinancesperso.domain.repository.DeactivateBudgetResult
import com.talrara.gestionfinancesperso.domain.repository.FinanceRepository
import com.talrara.gestionfinancesperso.domain.repository.NewBudgetLine
import com.talrara.gestionfinancesperso.domain.repository.UpdateBudgetLine
import com.talrara.gestionfinancesperso.presentation.util.parseAmountToMinor
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch

class ForecastViewModel(
    private val repository: FinanceRepository,
    private val year: Int,
) : ViewModel() {

    private val _ui = MutableStateFlow(ForecastUiState())

    fun startEditPost(post: BudgetPostUi) {
        // Drafts can't be formatted until the currency has loaded, because its minor units set the
        // decimal places, so the call is ignored until then.
        val cur = _ui.value.currency ?: return
        updateEditor {
            it.copy(
                postDraftTitle = post.title,
                postDraftAmount = formatMinorPlain(post.plannedMinor, cur.minorUnits),
                postDraftCategoryId = post.categoryId,
                editingPostId = post.id,
            )
        }
    }

    fun cancelEditPost() {
        updateEditor {
            it.copy(
                postDraftTitle = "",
                postDraftAmount = "",
                postDraftCategoryId = null,
                editingPostId = null,
            )
        }
    }

    fun saveEnvelope() {
        viewModelScope.launch {
            val editor = _ui.value.editor ?: return@launch
            // Before the plan has loaded, amounts are parsed with the repository's default
            // currency.
            val currency = _ui.value.currency ?: repository.defaultCurrency()
            val minor = parseAmountToMinor(editor.amountText, currency.minorUnits) ?: return@launch
            val title = editor.title.trim()
            // An unparseable amount or a blank title ends the save silently, before isSaving is
            // set, so the editor stays usable.
            if (title.isBlank()) return@launch
            updateEditor { it.copy(isSaving = true) }
            // An envelope never carries a category, so its categoryId is always cleared here.
            repository.updateBudgetLine(
                UpdateBudgetLine(
                    id = editor.lineId,
                    title = title,
                    groupId = editor.groupId,
                    categoryId = null,
                    plannedAmountMinor = minor,
                    kind = editor.kind,
                ),
            )
            refreshPlan()
        }
    }

    fun savePost() {
        viewModelScope.launch {
            val editor = _ui.value.editor ?: return@launch
            val currency = _ui.value.currency ?: repository.defaultCurrency()
            val minor = parseAmountToMinor(editor.postDraftAmount, currency.minorUnits) ?: return@launch
            val title = editor.postDraftTitle.trim()
            if (title.isBlank()) return@launch
            val categoryId = editor.postDraftCategoryId
            // A null or unknown category id gives no match, so the post falls back to the
            // envelope's group.
            val category = _ui.value.categories.firstOrNull { it.id == categoryId }
            // The post belongs to its category's group when it has one, otherwise to the envelope's group.
            val parentGroupId = category?.groupId ?: editor.groupId
            updateEditor { it.copy(isSaving = true) }
            // A non-null editingPostId means an existing post is being edited; otherwise a new one
            // is created.
            if (editor.editingPostId != null) {
                repository.updateBudgetLine(
                    UpdateBudgetLine(
                        id = editor.editingPostId,
                        title = title,
                        groupId = parentGroupId,
                        categoryId = categoryId,
                        plannedAmountMinor = minor,
                        kind = editor.kind,
                    ),
                )
            } else {
                // A new post hangs under the envelope being edited through parentBudgetLineId, and
                // is always filed under the household ledger.
                repository.addBudgetLine(
                    NewBudgetLine(
                        year = year,
                        title = title,
                        groupId = parentGroupId,
                        categoryId = categoryId,
                        plannedAmountMinor = minor,
                        currencyIso = currency.isoCode,
                        ledgerScope = LedgerScope.HOUSEHOLD,
                        kind = editor.kind,
                        parentBudgetLineId = editor.lineId,
                    ),
                )
            }
            refreshPlan()
        }
    }

    fun deletePost(postId: Long) {
        viewModelScope.launch {
            updateEditor { it.copy(isSaving = true) }
            // Only a successful deactivation reloads the plan; a blocked or missing line just
            // clears the saving flag.
            when (repository.deactivateBudgetLine(postId)) {
                DeactivateBudgetResult.Ok -> refreshPlan()
                is DeactivateBudgetResult.Blocked ->
                    updateEditor { it.copy(isSaving = false) }
                DeactivateBudgetResult.NotFound ->
                    updateEditor { it.copy(isSaving = false) }
            }
        }
    }
}
