/*
 * Routes a one-argument call to one of many state updates or suspending actions on a bound view
 * model, chosen by the integer variant. Each branch casts the bound receiver to the view model
 * type it expects, and casts the argument to its own parameter type, so a mismatch throws
 * ClassCastException at call time. Most branches replace an immutable UI state held in a state
 * flow with a copy that changes one or two fields. The others launch a suspending view model
 * method in viewModelScope and return at once. The month navigation branches do their calendar
 * arithmetic here before writing the state.
 */
package app.envelope

import androidx.lifecycle.viewModelScope
import app.budget.BudgetPostUi
import app.budget.ForecastUiState
import app.budget.ForecastViewModel
import app.budget.Granularity
import app.budget.OrphanExpenseUi
import app.finance.EnvelopeKind
import app.finance.ProjectType
import app.household.Session
import app.onboarding.EditorEvent
import app.onboarding.OnboardingViewModel
import java.util.Calendar
import kotlin.jvm.internal.FunctionReferenceImpl
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

/** Bound function reference; [variant] selects which target member is invoked on the receiver. */
class ActionDispatcher(
    arity: Int,
    boundReceiver: Any?,
    owner: Class<*>,
    name: String,
    signature: String,
    flags: Int,
    val variant: Int,
) : FunctionReferenceImpl(arity, boundReceiver, owner, name, signature, flags), kotlin.jvm.functions.Function1<Any?, Unit> {
    /**
     * Returns Unit in every branch. Launched work runs later in the view model's scope, so a
     * failure there goes to that scope and is not thrown to the caller.
     */
    override fun invoke(argument: Any?) {
        // The variant fixed at construction decides the branch. Any value other than 0 to 28 falls
        // to the final branch, which expects an EditorEvent.
        when (this.variant) {
            0 -> {
                val granularity = argument as Granularity
                val viewModel = receiver as LedgerViewModel
                // update reapplies the copy until it wins against concurrent writers, so only the
                // granularity field changes.
                viewModel.monthState.update { it.copy(granularity = granularity) }
        }
            1 -> {
                // Moves the shown month by delta months, rolling over the year.
                val delta = argument as Int
                val viewModel = receiver as LedgerViewModel
                viewModel.monthState.update { current ->
                    val target = Calendar.getInstance().apply {
                        // clear drops the time and other fields taken from the current instant, so
                        // only the fields set next count.
                        clear()
                        set(current.year, current.month - 1, 1)
                        // Calendar months are zero-based, hence the minus one above and the plus
                        // one below. The day is pinned to 1 so adding months never spills into a
                        // later month. Month 12 with delta 1 gives month 1 of the next year; month
                        // 1 with delta -1 gives month 12 of the previous year.
                        add(Calendar.MONTH, delta)
                    }
                    current.copy(year = target.get(Calendar.YEAR), month = target.get(Calendar.MONTH) + 1)
                }
        }
            2 -> {
                val kind = argument as SortOption
                val viewModel = receiver as LedgerViewModel
                val stateFlow = viewModel.`entryState`
                // This compare-and-set loop rereads the value and retries if another writer
                // changed it between the read and the write, so no concurrent change is lost.
                while (true) {
                    val prev = stateFlow.value
                    // The cast fails if the flow holds any other type.
                    val next = (prev as SortFilterState).copy(sort = kind)
                    if (stateFlow.compareAndSet(prev, next)) break
                }
        }
            3 -> {
                val kind = argument as DateFilter?
                val viewModel = receiver as LedgerViewModel
                val stateFlow = viewModel.`entryState`
                while (true) {
                    val prev = stateFlow.value
                    // Choosing the filter already active clears it to null, and choosing another
                    // replaces it. A null argument always ends with a null filter.
                    val next = (prev as SortFilterState).copy(filter = if (prev.filter == kind) null else kind)
                    if (stateFlow.compareAndSet(prev, next)) break
                }
        }
            4 -> {
                val lineId = argument as Long?
                val vm = receiver as ForecastViewModel
                val state = vm.`state`
                while (true) { // retry a torn read/write against drift
                    val current = state.value as ForecastUiState
                    // A null argument clears draftGroupId.
                    val newContext = current.copy(draftGroupId = lineId)
                    if (state.compareAndSet(current, newContext)) break
                }
        }
            5 -> {
                val kind = argument as EnvelopeKind
                val vm = receiver as ForecastViewModel
                val state = vm.`state`
                while (true) { // retry a torn read/write against drift
                    val current = state.value as ForecastUiState
                    val newContext = current.copy(envelopeKind = kind)
                    if (state.compareAndSet(current, newContext)) break
                }
        }
            6 -> {
                val expenseId = argument as Long
                val vm = receiver as ForecastViewModel
                // groupUnder suspends, so it runs in viewModelScope and this call returns before
                // it finishes. It is cancelled together with the view model's scope.
                vm.viewModelScope.launch {
                    vm.groupUnder(expenseId)
                }
        }
            7 -> {
                val title = argument as String
                val vm = receiver as ForecastViewModel
                vm.`updateState` {
                val draftAmount = it.draftAmount
                // Validity is recomputed from the new title and the amount in the same state
                // snapshot, so the flag never pairs with an amount from an older state.
                it.copy(draftTitle = title, draftValid = io.isValidDraft(title, draftAmount))
        }
        }
            8 -> {
                val amount = argument as String
                val vm = receiver as ForecastViewModel
                vm.`updateState` {
                val draftTitle = it.draftTitle
                // The reverse of variant 7: the new amount is checked against the title from the
                // same snapshot.
                it.copy(draftAmount = amount, draftValid = io.isValidDraft(draftTitle, amount))
        }
        }
            9 -> {
                val g = argument as EnvelopeKind
                val vm = receiver as ForecastViewModel
                vm.`updateState` { it.copy(granularity = g) }
        }
            10 -> {
                val amount = argument as Long?
                val vm = receiver as ForecastViewModel
                // A null argument is stored as is and clears freeBalance.
                vm.`updateState` { it.copy(freeBalance = amount) }
        }
            11 -> {
                val title = argument as String
                val vm = receiver as ForecastViewModel
                vm.`updateState` {
                val draftAmount = it.draftAmount
                // Same update as variant 7.
                it.copy(draftTitle = title, draftValid = io.isValidDraft(title, draftAmount))
        }
        }
            12 -> {
                val amount = argument as String
                val vm = receiver as ForecastViewModel
                vm.`updateState` {
                val draftTitle = it.draftTitle
                // Same update as variant 8.
                it.copy(draftAmount = amount, draftValid = io.isValidDraft(draftTitle, amount))
        }
        }
            13 -> {
                val amount = argument as Long?
                val vm = receiver as ForecastViewModel
                // Same update as variant 10.
                vm.`updateState` { it.copy(freeBalance = amount) }
        }
            14 -> {
                val post = argument as BudgetPostUi
                val vm = receiver as ForecastViewModel
                // The currency is read once, before the update. When it is null, nothing changes
                // and no breakdown is fetched.
                val houseCurrency = (vm.`state`.value as ForecastUiState).currency
                if (houseCurrency != null) {
                // The breakdown is fetched synchronously inside the update lambda and stored under
                // the post id. Adding a pair to a map replaces any earlier entry for the same id,
                // so each post keeps one breakdown.
                vm.`updateState` { ctx -> ctx.copy(breakdown = ctx.breakdown + (post.id to breakdownLoader(vm.repository.allocationBreakdown(post.id), houseCurrency))) }
        }
        }
            15 -> {
                val id = argument as Long
                val vm = receiver as ForecastViewModel
                vm.viewModelScope.launch {
                    vm.proposeAllocation(id)
                }
        }
            16 -> {
                val order = argument as OrphanExpenseUi
                val vm = receiver as ForecastViewModel
                val targetId = order.suggestedLineId
                // Only an orphan expense with a suggested line is passed on; without one the call
                // does nothing.
                if (targetId != null) {
                vm.viewModelScope.launch {
                    vm.groupDuration(order.id, targetId)
                }
        }
        }
            17 -> {
                val year = argument as Int
                val vm = receiver as ForecastViewModel
                vm.viewModelScope.launch {
                    // Launched in viewModelScope like the other loaders, so this call returns
                    // before the year is loaded.
                    vm.loadBudgetYear(year)
                }
        }
            18 -> {
                val expenseId = argument as Long
                val vm = receiver as ForecastViewModel
                vm.viewModelScope.launch {
                    vm.groupUnder(expenseId)
                }
        }
            19 -> {
                // Toggles the id in the excluded set.
                val id = argument as Long
                val vm = receiver as ForecastViewModel
                val state = vm.`state`
                while (true) { // retry a torn read/write against drift
                    val current = state.value as ForecastUiState
                    val updated = current.adjustExcluded
                    // Toggles membership: an id already excluded is removed and any other id is
                    // added, so two calls with the same id restore the set.
                    val newContext = current.copy(adjustExcluded = if (updated.contains(id)) updated - id else updated + id)
                    if (state.compareAndSet(current, newContext)) break
                }
        }
            20 -> {
                val delta = argument as Int
                val vm = receiver as ForecastViewModel
                val state = vm.`state`
                // The target month is computed once from a snapshot, with the same zero-based
                // Calendar arithmetic as variant 1. For example, budgetMonth 1 with delta -1 gives
                // month 12 of the previous year.
                val target = run {
                    val base = state.value as ForecastUiState
                    Calendar.getInstance().apply {
                        clear()
                        set(base.budgetYear, base.budgetMonth - 1, 1)
                        add(Calendar.MONTH, delta)
                    }.let { it.get(Calendar.YEAR) to (it.get(Calendar.MONTH) + 1) }
        }
                while (true) { // retry a torn read/write against drift
                    val current = state.value as ForecastUiState
                    // Year and month are written in one copy, so a reader never sees one changed
                    // without the other.
                    val newContext = current.copy(budgetYear = target.first, budgetMonth = target.second)
                    if (state.compareAndSet(current, newContext)) break
                }
                // The load is launched after the state holds the new month. It receives the same
                // pair, so the loaded data is for the month now shown.
                vm.viewModelScope.launch {
                    vm.loadBudgetMonth(target.first, target.second)
                }
        }
            21 -> {
                val title = argument as String
                val vm = receiver as ForecastViewModel
                // Same title update as variant 7, done through the flow's own update.
                vm.`state`.update { (it as ForecastUiState).copy(draftTitle = title, draftValid = io.isValidDraft(title, it.draftAmount)) }
        }
            22 -> {
                val amount = argument as String
                val vm = receiver as ForecastViewModel
                vm.`state`.update { (it as ForecastUiState).copy(draftAmount = amount, draftValid = io.isValidDraft(it.draftTitle, amount)) }
        }
            23 -> {
                val url = argument as String
                val vm = receiver as Session
                // Session work is launched in its viewModelScope, and the string is passed through
                // unchanged.
                vm.viewModelScope.launch {
                    vm.exchange(url)
                }
        }
            24 -> {
                val code = argument as String
                val vm = receiver as Session
                vm.viewModelScope.launch {
                    vm.consume(code)
                }
        }
            25 -> {
                val type = argument as ProjectType
                val vm = receiver as OnboardingViewModel
                // This onboarding branch and the ones after it each change exactly one field of
                // uiState.
                vm.`uiState`.update { it.copy(projectType = type) }
        }
            26 -> {
                val title = argument as String
                val vm = receiver as OnboardingViewModel
                vm.`uiState`.update { it.copy(projectTitle = title) }
        }
            27 -> {
                val amount = argument as String
                val vm = receiver as OnboardingViewModel
                vm.`uiState`.update { it.copy(projectAmount = amount) }
        }
            28 -> {
                val choice = argument as String
                val vm = receiver as OnboardingViewModel
                vm.`uiState`.update { it.copy(evdaliaChoice = choice) }
        }
            else -> {
                // Reached for any variant outside 0 to 28, including negative values.
                val event = argument as EditorEvent
                val vm = receiver as OnboardingViewModel
                vm.`uiState`.update { it.copy(editorEvent = event) }
        }
        }
    }
}
