/*
 * Publishes one screen state for commitments and credits: repository streams of commitments and
 * credits and a third flow are packed into a Triple. That Triple is joined with four screen-local
 * state flows and handed to RecordGroupingCoroutine, which builds each CommitmentsUiState. Actions
 * are started as coroutines in viewModelScope.
 */
package app.commitment

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.sync2.FinanceStore
import app.budget3.BudgetMath
import app.budget3.GroupResult
import app.ui.compose.FlowAdapter
import formatting.DateFormatter
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch
import app.flow2.MultiCaseSuspendLambda

class CreditsViewModel(
    val repository: FinanceStore,
    val creditsSource: BudgetMath,
    val accountSource: DateFormatter,
    val historySource: BudgetMath
) : ViewModel() {

    /**
     * These four start as null or false and feed uiState directly, so setting any of them re-runs
     * the grouping with the latest value of every input.
     */
    val selectedItems = MutableStateFlow<CommitmentsFilter?>(null)
    val selectedDate = MutableStateFlow<CommitmentsSortOption?>(null)
    val errorMessage = MutableStateFlow<CommitmentsRates?>(null)
    val loading = MutableStateFlow(false)

    // Commitments, credits and currency are joined first, then merged with the screen's own state
    val uiState = combine(
        combine(
            repository.observeCommitments(),
            repository.observeCredits(),
            FlowAdapter(MultiCaseSuspendLambda(this, null, 5))
        ) { commitments, credits, currency -> Triple(commitments, credits, currency) },
        selectedItems,
        selectedDate,
        errorMessage,
        loading,
        RecordGroupingCoroutine(this)::invoke
    ).stateIn(
        viewModelScope,
        SharingStarted.WhileSubscribed(5000),
        CommitmentsUiState(
            true,
            null,
            emptyList(),
            emptyList(),
            emptySet(),
            GroupResult(emptyList(), emptyList()),
            null,
            null,
            null,
            false
        )
    )

    /**
     * Each call launches a separate coroutine, so several actions can run at once; all are
     * cancelled when the ViewModel is cleared.
     */
    fun handleAction(action: Function1<Any?, Unit>) {
        viewModelScope.launch(block = MultiCaseSuspendLambda(this, action, null))
    }
}
