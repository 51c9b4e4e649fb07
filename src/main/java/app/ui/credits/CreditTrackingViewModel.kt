/*
 * Produces the credit screen state as a StateFlow. Five source flows feed an inner combine whose
 * transform is BudgetSnapshotBuilder. Its result and the expanded-credit id then feed an outer
 * combine transformed by SuspendBlock. The final flow is shared in viewModelScope.
 */
package app.ui.credits

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.budget3.BudgetMath
import app.budget3.BudgetSnapshotBuilder
import app.flow2.MultiCaseSuspendLambda
import app.logging.SuspendBlock
import app.sync2.FinanceStore
import app.sync2.StepContinuation
import app.sync2.TableSyncWorker
import app.ui.compose.FlowAdapter
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.stateIn

/** Builds the UI state by combining the repository's flows with the expanded credit. */
class CreditTrackingViewModel(
    private val repository: FinanceStore,
    private val preferences: BudgetMath,
) : ViewModel() {

    /**
     * Starts as null. Any new value makes the outer combine emit again with the latest inner
     * result, without re-running the inner sources.
     */
    private val expandedCreditIdFlow: MutableStateFlow<Long?> = MutableStateFlow(null)

    /**
     * Combine waits for every source to emit once, so until then collectors get the initial state:
     * loading true, with currency, portfolio and expanded id all null.
     */
    val uiState: StateFlow<CreditTrackingUiState> =
        combine(
            combine(
                repository.observeCredits(),
                qh.u0_2.t(
                    FlowAdapter(StepContinuation(2, repository, null)),
                    TableSyncWorker(1, repository, null),
                ),
                repository.observeTransactions(),
                repository.observeAccounts(),
                FlowAdapter(MultiCaseSuspendLambda(this, null, 15)),
                BudgetSnapshotBuilder(this, null, 2),
            ),
            expandedCreditIdFlow,
            SuspendBlock(3, 7, null),
        ).stateIn(
            viewModelScope,
            qh.x0_2.a(2),
            CreditTrackingUiState(true, null, null, null),
        )
}
