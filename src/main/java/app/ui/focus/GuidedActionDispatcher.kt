/*
 * Runs one of many screen actions against a bound receiver, chosen by the action index fixed at
 * construction. Indices 1 to 10 drive the entry flow, 11 to 23 the forecast screen, 24 to 26
 * onboarding, and the rest settings. Most branches move a step, patch immutable UI state through
 * update, or launch a coroutine in the view model's scope, so invoke returns at once and the
 * launched work finishes later. The receiver must have the type the chosen branch casts to, or
 * invoke throws ClassCastException.
 */
package app.ui.focus

import androidx.lifecycle.viewModelScope
import app.budget.BudgetCoroutine
import app.budget.BudgetHubDataLoader
import app.budget.BudgetLineSaveCoroutine
import app.budget.ForecastSyncCoroutine
import app.budget.ForecastViewModel
import app.budget.RosterSyncCoroutine
import app.budget3.EntryClassifier
import app.budget3.EntryStep
import app.coroutine.CoroutineBlock
import app.entry.EntryViewModel
import app.finance.IncomeType
import app.onboarding.OnboardingViewModel
import app.settings.CoroutineTask
import app.settings.SettingsViewModel
import app.state.StateUpdate
import app.sync.CatalogSyncTask
import app.util.parseAmount
import app.wealth.DebtCoroutine
import kotlin.jvm.internal.FunctionReferenceImpl
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

/** Bound references to screen actions; [action] selects which one runs. */
class GuidedActionDispatcher(

    arity: Int,

    receiver: Any?,

    owner: Class<*>,

    name: String,

    signature: String,

    flags: Int,

    val action: Int,

    ) : FunctionReferenceImpl(arity, receiver, owner, name, signature, flags), Function0<Any> {


    /**
     * Binds openGuided on an entry view model with action 9, which sends the flow back to the KIND
     * step and clears the form error.
     */
    constructor(viewModel: EntryViewModel) : this(
        0,
        viewModel,
        EntryViewModel::class.java,
        "openGuided",
        "openGuided()V",
        0,
        9
    )


    /**
     * Dispatches on action; every index above 28 falls through to the settings sync branch.
     */
    override operator fun invoke(): Any {
        when (action) {

            0 -> {
                val focusOwner = receiver as androidx.compose.ui.focus.b_2
                // Acts only when the state read from the receiver equals Inactive; otherwise
                // nothing runs.
                if (focusOwner.f.H0() == AskQuotaContinuation.Inactive) {
                    focusOwner.c.invoke()
                }
            }

            1 -> (receiver as EntryViewModel).goNext()

            2 -> {
                val viewModel = receiver as EntryViewModel
                val amount = viewModel.currentDraft().amountMinor
                // A missing or non-positive amount sets amountError and keeps the current step; a
                // positive one asks EntryClassifier which step follows AMOUNT for the current
                // draft.
                if (amount != null && amount > 0L) {
                    viewModel.uiState.update {
                        it.copy(step = EntryClassifier.stepAfter(EntryStep.AMOUNT, viewModel.currentDraft()))
                    }
                } else {
                    viewModel.uiState.update { it.copy(amountError = true) }
                }
            }

            3 -> (receiver as EntryViewModel).goNext()

            4 -> (receiver as EntryViewModel).goNext()

            5 -> (receiver as EntryViewModel).goBack()

            6 -> (receiver as EntryViewModel).goBack()

            // Jumps straight to RECAP from any step, marking it visited and clearing any form
            // error.
            7 -> {
                (receiver as EntryViewModel).uiState.update {
                    it.copy(
                        step = EntryStep.RECAP,
                        visitedRecap = true,
                        formError = null
                    )
                }
            }

            8 -> (receiver as EntryViewModel).goNext()

            9 -> {
                (receiver as EntryViewModel).uiState.update {
                    it.copy(
                        step = EntryStep.KIND,
                        formError = null
                    )
                }
            }

            10 -> {
                val viewModel = receiver as EntryViewModel
                val currency = viewModel.formState.value.currency
                // Without a currency there is no minor-unit count to parse with, so the state is
                // left untouched.
                if (currency != null) {
                    val minorUnits = currency.minorUnits
                    viewModel.uiState.update { current ->
                        val total = parseAmount(minorUnits, current.amountText)
                        // If the total text does not parse, the update lambda returns the state
                        // unchanged.
                        if (total != null) {
                            // Split amounts line up with categoryIds by index; a split with no
                            // text, or whose parse gives null, becomes null and counts as blank
                            // below.
                            val categoryIds = current.categoryIds.toList()
                            var amounts: List<Long?> = categoryIds.map { id ->
                                current.splitAmounts[id]?.let { parseAmount(minorUnits, it) }
                            }
                            // Whatever the splits leave of the total is handed out to them.
                            val remaining = total - amounts.sumOf { it ?: 0L }
                            // Nothing is redistributed when the splits already reach or exceed the
                            // total, or when there are no categories. Example: a total of 1000
                            // with splits 300 and 200 leaves 500, and with no blank split the last
                            // one becomes 700.
                            if (remaining > 0L && amounts.isNotEmpty()) {
                                // A split of zero counts as blank, just like a null one.
                                val emptyIndices = amounts.indices.filter { amounts[it] == null || amounts[it] == 0L }
                                amounts = if (emptyIndices.isEmpty()) {
                                    // No blank split: the last one takes the rest.
                                    amounts.mapIndexed { index, amount ->
                                        if (index == amounts.lastIndex) (amount ?: 0L) + remaining else amount
                                    }
                                } else {
                                    // Blank splits share the rest; the first also gets the remainder.
                                    val share = remaining / emptyIndices.size
                                    // Example: a total of 1001 with splits 300, blank and blank
                                    // leaves 701, so share is 350 and extra is 1, giving 300, 351
                                    // and 350.
                                    val extra = remaining % emptyIndices.size
                                    amounts.mapIndexed { index, amount ->
                                        val position = emptyIndices.indexOf(index)
                                        if (position >= 0) share + (if (position == 0) extra else 0L) else amount
                                    }
                                }
                            }
                            // The map is rebuilt from categoryIds alone, so split texts for other
                            // ids are dropped; amounts are reformatted, blanks that stay null
                            // become empty strings, and splitError is reset.
                            current.copy(
                                splitAmounts = categoryIds.zip(amounts).associate { (id, amount) ->
                                    id to (amount?.let { EntryViewModel.formatAmount(minorUnits, it) } ?: "")
                                },
                                splitError = false
                            )
                        } else {
                            current
                        }
                    }
                }
            }

            11 -> {
                val viewModel = receiver as ForecastViewModel
                // Launching returns immediately; the coroutine runs in viewModelScope and is
                // cancelled when the view model is cleared.
                viewModel.viewModelScope.launch(block = DebtCoroutine(viewModel, null))
            }

            12 -> {
                val viewModel = receiver as ForecastViewModel
                viewModel.viewModelScope.launch(block = ForecastSyncCoroutine(viewModel, null))
            }

            13 -> {
                (receiver as ForecastViewModel).uiState.update { it.copy(showConfirmDialog = false) }
            }

            14 -> {
                val viewModel = receiver as ForecastViewModel
                // Actions 14 and 17 launch the same coroutine type and differ only in the trailing
                // integer passed to it; actions 15, 21 and 22 do the same with
                // RosterSyncCoroutine.
                viewModel.viewModelScope.launch(block = BudgetLineSaveCoroutine(viewModel, null, 0))
            }

            15 -> {
                val viewModel = receiver as ForecastViewModel
                viewModel.viewModelScope.launch(block = RosterSyncCoroutine(viewModel, null, 1))
            }

            16 -> (receiver as ForecastViewModel).updateState(StateUpdate(14))

            17 -> {
                val viewModel = receiver as ForecastViewModel
                viewModel.viewModelScope.launch(block = BudgetLineSaveCoroutine(viewModel, null, 1))
            }

            18 -> {
                val viewModel = receiver as ForecastViewModel
                viewModel.viewModelScope.launch(block = BudgetHubDataLoader(viewModel, null))
            }

            19 -> {
                val viewModel = receiver as ForecastViewModel
                val suggestion = viewModel.uiState.value.suggestion
                // Without a suggestion nothing is launched.
                if (suggestion != null) {
                    viewModel.viewModelScope.launch(block = BudgetCoroutine(viewModel, suggestion, null))
                }
            }

            20 -> {
                (receiver as ForecastViewModel).uiState.update { it.copy(selectedLine = null) }
            }

            21 -> {
                val viewModel = receiver as ForecastViewModel
                viewModel.viewModelScope.launch(block = RosterSyncCoroutine(viewModel, null, 3))
            }

            22 -> {
                val viewModel = receiver as ForecastViewModel
                viewModel.viewModelScope.launch(block = RosterSyncCoroutine(viewModel, null, 2))
            }

            23 -> {
                (receiver as ForecastViewModel).uiState.update { it.copy(message = null) }
            }

            24 -> (receiver as OnboardingViewModel).nextStep()

            25 -> {
                val viewModel = receiver as OnboardingViewModel
                // Clears the answer of the current step before moving on.
                viewModel.uiState.update { form ->
                    when (form.step.ordinal) {
                        1 -> form.copy(displayName = "")
                        2 -> form.copy(incomeType = IncomeType.UNKNOWN)
                        3 -> form.copy(selectedItems = emptyList())
                        else -> form
                    }
                }
                viewModel.nextStep()
            }

            26 -> (receiver as OnboardingViewModel).previousStep()

            27 -> {
                val viewModel = receiver as SettingsViewModel
                viewModel.viewModelScope.launch(block = CoroutineBlock(viewModel, null))
            }

            28 -> {
                val viewModel = receiver as SettingsViewModel
                viewModel.viewModelScope.launch(block = CoroutineTask(viewModel, null, 5))
            }

            else -> {
                val viewModel = receiver as SettingsViewModel
                val state = viewModel.uiState
                val plan = state.value.pendingPlan
                // syncing is set to true before the sync task is launched; with no pending plan
                // neither happens.
                if (plan != null) {
                    state.update { it.copy(syncing = true) }
                    viewModel.viewModelScope.launch(block = CatalogSyncTask(viewModel, plan, null))
                }
            }
        }
        // Every branch's result is discarded, so callers always get Unit.
        return Unit
    }
}
