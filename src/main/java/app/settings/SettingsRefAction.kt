/*
 * Packs one of many view-model actions into a no-argument callback. The constructor stores a case
 * number and a receiver, and invoke casts the receiver to the view model that case expects and
 * runs its action. Cases 0 to 4 act on SettingsViewModel, 21 to 23 on FinanceViewModel, and the
 * rest on RistourneViewModel. A receiver of the wrong type throws ClassCastException at the cast.
 */
package app.settings

import androidx.lifecycle.viewModelScope
import app.cycle.UpdateChecking
import app.ui.FinanceViewModel
import app.ui.RistourneKind
import app.ui.RistourneStep
import app.ui.RistourneViewModel
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

/** Bound view-model callback; [caseId] selects the action run on [receiver]. */
class SettingsRefAction(caseId: Int, receiver: Any) : () -> Unit {
    private val receiver: Any
    private val caseId: Int

    override fun invoke() {
        when (caseId) {
            0 -> {
                (receiver as SettingsViewModel).userPrefs.update { it.copy(catalogPlan = null) }
            }

            1 -> {
                val viewModel = receiver as SettingsViewModel
                // Both flags are set before the coroutine starts, so while refreshCatalog runs the
                // state shows a check in progress and no stale up-to-date mark.
                viewModel.userPrefs.update { it.copy(catalogChecking = true, catalogUpToDate = false) }
                viewModel.viewModelScope.launch { viewModel.refreshCatalog() }
            }

            2 -> {
                val viewModel = receiver as SettingsViewModel
                val checking = UpdateChecking
                // Repeated triggers are ignored. When the update state already equals
                // UpdateChecking, neither the state change nor a second checkForUpdate coroutine
                // happens.
                if (viewModel.userPrefs.value.update != checking) {
                    viewModel.userPrefs.update { it.copy(update = checking) }
                    viewModel.viewModelScope.launch { viewModel.checkForUpdate() }
                }
            }

            3 -> {
                val viewModel = receiver as SettingsViewModel
                viewModel.viewModelScope.launch { viewModel.downloadUpdate() }
            }

            4 -> {
                val viewModel = receiver as SettingsViewModel
                viewModel.viewModelScope.launch { viewModel.applyCatalog() }
            }

            // Cases 5 to 16, 19, 20, 24 to 26 and 28 only call back or next, and several numbers
            // map to the same call. Any number outside 0 to 28 falls to the else branch and calls
            // back.
            5 -> (receiver as RistourneViewModel).back()
            6 -> (receiver as RistourneViewModel).next()
            7 -> (receiver as RistourneViewModel).back()
            8 -> (receiver as RistourneViewModel).back()
            9 -> (receiver as RistourneViewModel).next()
            10 -> (receiver as RistourneViewModel).back()
            11 -> (receiver as RistourneViewModel).next()
            12 -> (receiver as RistourneViewModel).back()
            13 -> (receiver as RistourneViewModel).back()
            14 -> (receiver as RistourneViewModel).next()
            15 -> (receiver as RistourneViewModel).back()
            16 -> (receiver as RistourneViewModel).back()

            17 -> {
                (receiver as RistourneViewModel).state.update {
                    it.copy(step = RistourneStep.GROUP_RECAP, returnStep = RistourneStep.ROSTER)
                }
            }

            18 -> {
                (receiver as RistourneViewModel).state.update { it.copy(step = RistourneStep.MODE) }
            }

            19 -> (receiver as RistourneViewModel).back()
            20 -> (receiver as RistourneViewModel).next()
            21 -> (receiver as FinanceViewModel).close()
            22 -> (receiver as FinanceViewModel).close()

            23 -> {
                (receiver as FinanceViewModel).state.update { it.copy(dialog = null) }
            }

            24 -> (receiver as RistourneViewModel).back()
            25 -> (receiver as RistourneViewModel).next()
            26 -> (receiver as RistourneViewModel).back()

            27 -> {
                val viewModel = receiver as RistourneViewModel
                // Amount, currency and roster size come from the uiState snapshot read before the
                // update. The fallback text comes from the state value being updated.
                val current = viewModel.uiState.value
                val currency = current.currency
                viewModel.state.update {
                    it.copy(
                        step = RistourneStep.MODE,
                        kind = RistourneKind.GROUP,
                        amountText = if (currency != null && current.amountCents > 0L) {
                            RistourneViewModel.formatAmount(currency.code, current.amountCents)
                        } else {
                            it.amountText
                        },
                        groupSize = current.rosterSize.coerceIn(2, 100),
                        confirmed = false,
                    )
                }
            }

            28 -> (receiver as RistourneViewModel).back()
            else -> (receiver as RistourneViewModel).back()
        }
    }

    init {
        this.caseId = caseId
        this.receiver = receiver
    }
}
