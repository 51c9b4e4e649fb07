/*
 * Keeps the shown period and two pending dialog targets as flows, and merges them with the store's
 * flows into one IncomesUi state. Calling show sets the period. flatMapLatest then drops the
 * previous month's pipeline. Ticks and menu actions either set or clear a target, or launch a
 * BudgetSyncer call in viewModelScope. After the store changes, the state is rebuilt.
 */
package app.dashboard

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.budget3.BudgetMath
import app.budget3.BudgetSyncer
import app.finance.IncomeDue
import app.finance.NewExpectedIncome
import app.sync2.FinanceStore
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.mapLatest
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch

/**
 * The hub's expected incomes for a month: what is awaited, received or masked, through the
 * program's [BudgetSyncer] (receipt, dismissal, undo) over the store.
 */
@OptIn(ExperimentalCoroutinesApi::class)
@HiltViewModel
class IncomesViewModel @Inject constructor(private val store: FinanceStore) : ViewModel() {
    /**
     * The syncer is built here over the same store, not injected.
     */
    private val syncer = BudgetSyncer(store)

    /** Year, month and currency code shown. */
    private val period = MutableStateFlow<Triple<Int, Int, String>?>(null)

    /** The income being marked received, and the received one being unchecked. */
    private val receiveTarget = MutableStateFlow<IncomeDue?>(null)
    private val undoCandidate = MutableStateFlow<IncomeDue?>(null)

    /**
     * The state stays null until show is called and the first combine emits. Upstream work keeps
     * running for 5 s after the last collector stops.
     */
    val state: StateFlow<IncomesUi?> = period.filterNotNull().flatMapLatest { (year, month, currencyCode) ->
        val periodYm = "%04d-%02d".format(year, month)
        val incomes = combine(
            store.observeRecurringCommitments(),
            store.observeExpectedIncomes(),
            store.observeObligations(periodYm),
        ) { commitments, expected, acks -> Triple(commitments, expected, acks) }
            .mapLatest { (commitments, expected, acks) ->
                val received = acks.filter { it.sourceType == "commitment" }
                // Transaction ids from received acknowledgements and from expected incomes are
                // merged without duplicates, so they are fetched in one call.
                val linkedIds = (received.mapNotNull { it.transactionId } + expected.mapNotNull { it.receivedTransactionId }).distinct()
                val txById = store.getTransactionsByIds(linkedIds).associateBy { it.id }
                // Acknowledgements are split by sourceType into receipts ("commitment") and
                // dismissals ("income_dismissed"). The current time is read on each rebuild.
                BudgetMath.buildOccurrences(
                    year, month, currencyCode, commitments, expected, received,
                    acks.filter { it.sourceType == "income_dismissed" }, txById, System.currentTimeMillis(),
                )
            }
        // The dialog targets are combined here, so opening or closing a dialog re-emits the state
        // without reading the store again.
        combine(incomes, store.observeAccounts(), receiveTarget, undoCandidate) { items, accounts, receive, undo ->
            buildIncomesUi(items, accounts, receive, undo, currencyCode)
        }
    }.stateIn(viewModelScope, SharingStarted.WhileSubscribed(5_000), null)

    fun show(year: Int, month: Int, currencyCode: String) {
        period.value = Triple(year, month, currencyCode)
    }

    /** A tick opens the receipt; an untick asks before the receipt is removed. */
    fun onChecked(item: IncomeDue, checked: Boolean) {
        if (checked) receiveTarget.value = item else undoCandidate.value = item
    }

    fun confirmReceive(amountMinor: Long, receivedAt: Long, accountId: Long?) {
        // Does nothing when no receipt is pending. The target is cleared before launching, so the
        // sheet closes at once.
        val item = receiveTarget.value ?: return
        receiveTarget.value = null
        viewModelScope.launch { syncer.commitAmount(item, amountMinor, receivedAt, accountId) }
    }

    fun dismissReceive() {
        receiveTarget.value = null
    }

    fun confirmUndo() {
        // Does nothing when no undo is pending. Undo calls the same syncer method as restore.
        val item = undoCandidate.value ?: return
        undoCandidate.value = null
        viewModelScope.launch { syncer.processDismissal(item) }
    }

    fun dismissUndo() {
        undoCandidate.value = null
    }

    /** The income won't arrive. */
    fun dismiss(item: IncomeDue) {
        viewModelScope.launch { syncer.applyDismissal(item) }
    }

    /** Back to awaited. */
    fun restore(item: IncomeDue) {
        viewModelScope.launch { syncer.processDismissal(item) }
    }

    fun addExpected(title: String, amountMinor: Long, dueEpochMs: Long, amountVariable: Boolean) {
        // Without a shown period the declaration is dropped.
        val currencyCode = period.value?.third ?: return
        viewModelScope.launch {
            store.saveExpectedIncome(NewExpectedIncome(title, amountMinor, currencyCode, null, null, dueEpochMs, amountVariable))
        }
    }
}
