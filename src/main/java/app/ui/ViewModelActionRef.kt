/*
 * Turns an integer action code into one UI action on a receiver view model, so one function object
 * can serve many button handlers. invoke casts the receiver to the type its code expects, so a
 * wrong pairing fails with a cast exception only when the action runs. Simple codes clear a dialog
 * or workbench field, or step a wizard. Other codes first read current state, return early when a
 * required selection or dialog value is missing, and then launch suspend work in the view model's
 * scope. Any code outside 0 to 28 is handled as submitting the credits actions workbench.
 */
package app.ui

import androidx.lifecycle.viewModelScope
import app.admin.actions.TransactionsViewModel
import app.budget4.BudgetViewModel
import app.charges.ChargesStep
import app.charges.ChargesWizardViewModel
import app.commitment.CreditsViewModel
import app.invest.InvestViewModel
import app.render.CoroutineTaskLambda
import app.settings.HomeViewModel
import app.util.MoneyFormat
import account.AccountViewModel
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

/**
 * kind picks the branch in invoke, and receiver must be the view model type that branch casts to.
 */
class ViewModelActionRef(
    private val kind: Int,
    private val receiver: Any,
) : () -> Unit {
    override fun invoke() {
        when (kind) {
            0 -> (receiver as FinanceViewModel).goToPreviousStep()
            1 -> (receiver as ContributionViewModel).dialogState.update { it.copy(paymentDialog = null) }
            2 -> {
                val vm = receiver as ContributionViewModel
                val selected = vm.state.value.selected ?: return
                val projection = vm.state.value.projection
                // The next projected due time is used when known, otherwise the current clock. It
                // is read before launching, so the task gets the values from the moment of the
                // tap.
                val now = projection?.next?.dueEpochMs ?: System.currentTimeMillis()
                vm.viewModelScope.launch { CoroutineTaskLambda(vm, selected, now).run() }
            }
            3 -> (receiver as ContributionViewModel).dialogState.update { it.copy(scheduleDialog = null) }
            4 -> {
                val vm = receiver as ContributionViewModel
                val productId = vm.state.value.selected?.id ?: return
                vm.viewModelScope.launch { vm.schedule(productId) }
            }
            5 -> {
                val vm = receiver as ContributionViewModel
                val selected = vm.state.value.selected ?: return
                // Both a selected product and an open scan cycle are required; if either is
                // missing, the tap does nothing.
                val cycle = vm.dialogState.value.scan ?: return
                vm.viewModelScope.launch { vm.scan(selected, cycle) }
            }
            6 -> (receiver as ContributionViewModel).dialogState.update { it.copy(scan = null) }
            7 -> {
                val vm = receiver as ContributionViewModel
                vm.viewModelScope.launch { vm.startMockCheckout() }
            }
            8 -> {
                val vm = receiver as ContributionViewModel
                val productId = vm.state.value.selected?.id ?: return
                vm.viewModelScope.launch { vm.reminders(productId) }
            }
            9 -> (receiver as ContributionViewModel).dialogState.update { it.copy(reminderDialog = null) }
            10 -> (receiver as ContributionViewModel).refresh()
            11 -> (receiver as ContributionViewModel).dialogState.update { it.copy(error = null) }
            12 -> {
                val vm = receiver as ContributionViewModel
                // Only a local product can be published; a remote selection is ignored.
                val selected = vm.state.value.selected?.takeIf { it.isLocal } ?: return
                vm.viewModelScope.launch { vm.publishCreditListing(selected) }
            }
            13 -> {
                val vm = receiver as AccountViewModel
                // The form is read before runAction, so enrollment uses the display name and
                // device label as they were at the tap.
                val form = vm.uiState.value
                vm.runAction {
                    vm.config.authoritySyncClient().enrollAuthority(form.displayName, form.deviceLabel)
                }
            }
            14 -> (receiver as HomeViewModel).verifyLicense()
            15 -> (receiver as TransactionsViewModel).workbench.value = null
            16 -> {
                val vm = receiver as TransactionsViewModel
                // Takes the group id of each split under review, without removing repeats. An
                // empty list is still passed on.
                val groupIds = vm.state.value.splitsToReview.map { split -> split.groupId }
                vm.viewModelScope.launch { vm.reviewSplitGroups(groupIds) }
            }
            17 -> (receiver as BudgetViewModel).nextStep()
            18 -> (receiver as BudgetViewModel).nextStep()
            19 -> (receiver as BudgetViewModel).nextStep()
            20 -> {
                val vm = receiver as InvestViewModel
                vm.viewModelScope.launch { vm.evaluate() }
            }
            21 -> {
                val vm = receiver as InvestViewModel
                vm.viewModelScope.launch { vm.evaluate() }
            }
            22 -> {
                val vm = receiver as ChargesWizardViewModel
                // Moves to the next ChargesStep by ordinal only when canAdvance allows it. On the
                // last step getOrNull returns null and the state stays unchanged.
                vm.uiState.update { state ->
                    val entries = ChargesStep.entries
                    val next = entries.getOrNull(state.step.ordinal + 1)
                    if (state.canAdvance() && next != null) state.copy(step = next) else state
                }
            }
            23 -> {
                val vm = receiver as ChargesWizardViewModel
                val state = vm.uiState.value
                val currency = state.currency
                // A save needs a chosen currency, and no save is launched while state.saving is
                // set.
                if (currency != null && !state.saving) {
                    vm.viewModelScope.launch { vm.save(state, currency) }
                }
            }
            24 -> (receiver as CreditsViewModel).creditDetail.value = null
            25 -> {
                val vm = receiver as CreditsViewModel
                val detail = vm.creditDetail.value ?: return
                val selected = vm.uiState.value.credits.find { it.id == detail.id } ?: return
                val currency = vm.uiState.value.currency
                // Parsing uses the currency's minor-unit count, or 0 when no currency is set. Zero
                // or negative amounts become null.
                val principal = MoneyFormat.parseAmount(currency?.minorUnits ?: 0, detail.principalText)
                    ?.takeIf { value -> value > 0L }
                // Rate text accepts a decimal comma; a blank entry counts as zero
                val rateText = detail.rateText.replace(',', '.')
                // The rate text is converted to basis points: "5,25" becomes 5.25 and then 525.
                // Negative or unparseable text yields null.
                val rateBps = (if (rateText.isBlank()) "0" else rateText).toDoubleOrNull()
                    ?.takeIf { value -> !(value < 0.0) }
                    ?.let { value -> Math.round(value * 100).toInt() }
                val termMonths = detail.termText.toIntOrNull()
                    ?.takeIf { value -> value in 1..480 }
                // For a per-month basis, the stored annual rate is divided by 12 and rounded
                // before comparing. An annual 1200 bps therefore matches an entered 100.
                val sameContract = principal == selected.principalMinor &&
                    termMonths == selected.termMonths &&
                    detail.interestBasis == selected.interestBasis &&
                    rateBps == if (selected.interestBasis.isPerMonth()) {
                        Math.round(selected.annualRateBps / 12.0).toInt()
                    } else {
                        selected.annualRateBps
                    }
                // If any field is invalid, the dialog stays open with hasError set. Otherwise the
                // dialog is closed before the breakdown opens.
                if (detail.bankName.isBlank() || principal == null || termMonths == null || rateBps == null) {
                    vm.creditDetail.update { it?.copy(hasError = true) }
                } else {
                    vm.creditDetail.value = null
                    vm.launchAction {
                        vm.openMonthlyBreakdown(selected, detail, principal, rateBps, termMonths, sameContract)
                    }
                }
            }
            26 -> {
                val vm = receiver as CreditsViewModel
                val detail = vm.commitmentDetail.value ?: return
                val selected = vm.uiState.value.commitments.find { it.id == detail.id } ?: return
                val currency = vm.uiState.value.currency
                // A blank title or a missing or non-positive amount ends the action without
                // saving, and the dialog stays open.
                val amount = MoneyFormat.parseAmount(currency?.minorUnits ?: 0, detail.amountText)
                    ?.takeIf { value -> value > 0L &&
                        detail.title.isNotBlank()
                    } ?: return
                vm.viewModelScope.launch {
                    vm.saveCommitment(selected, detail, amount)
                }
            }
            27 -> (receiver as CreditsViewModel).commitmentDetail.value = null
            28 -> (receiver as CreditsViewModel).actionsWorkbench.value = null
            else -> {
                val vm = receiver as CreditsViewModel
                // The workbench is cleared before submitting, so another invoke during submission
                // finds null and does nothing.
                vm.actionsWorkbench.value?.let { detail ->
                    vm.actionsWorkbench.value = null
                    vm.launchAction { vm.submitActionsWorkbench(detail) }
                }
                Unit
            }
        }
    }
}
