/*
 * Routes a two-argument call to one of many targets, chosen by the kind fixed at construction,
 * casting the bound receiver and both arguments to the types that branch expects. Most branches
 * either launch a coroutine in the receiver view model's scope or rewrite its UI state in a
 * copy-and-compareAndSet loop. A few call a static helper and return its result. Branches that
 * only act return Unit, while kinds 0, 1, 4, 23 and 25 onward pass back a value. A kind paired
 * with the wrong receiver or argument types fails at its first cast.
 */
package app.dispatch

import androidx.lifecycle.viewModelScope
import app.admin.actions.TransactionsViewModel
import app.budget.DurationPollCoroutine
import app.budget.ForecastUiState
import app.budget.ForecastViewModel
import app.budget.ScanLoopCoroutine
import app.charges.ChargeDraft
import app.charges.ChargesWizardUiState
import app.charges.ChargesWizardViewModel
import app.credit.LoanActionLambda
import app.credit.LoanViewModel
import app.dashboard.TransferCoroutine
import app.dashboard.WindfallViewModel
import app.decoding.Selection
import app.finance.Category
import app.finance.ChargeSuggestion
import app.finance.InboxItem
import app.finance.IncomeDue
import app.finance.Note
import app.host.TaskHost
import app.household.HouseholdUiState
import app.household.Session
import app.lifecycle.Coroutines
import app.onboarding.OnboardingForm
import app.onboarding.OnboardingViewModel
import app.records.Record
import app.render.SuspendTask
import app.schema.ElementDescriptor
import app.settings.SettingsSaveTask
import app.sorting.RecordOrder
import app.suspend.CoroutineBlock
import app.ui.ContributionViewModel
import app.ui.MonthlyStatsUpdater
import app.ui.ReviewActionContinuation
import app.ui.SaveContributionAction
import app.ui.SaveDraftCoroutine
import app.ui.SaveRebateCoroutine
import app.ui.EvdaliaDraft
import app.ui.EvdaliaUiState
import app.ui.focus.Request
import app.ui.geometry.Response
import app.util.StampLookup
import app.util.TaskRunner
import com.google.android.gms.internal.mlkit_genai_prompt.dk
import com.google.android.gms.internal.mlkit_genai_prompt.gk
import com.google.mlkit.genai.common.DownloadCallback
import java.math.BigDecimal
import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
import kotlin.jvm.internal.k_2

/** Bound function reference whose target is selected by [kind]. */
class ReferenceDispatch2(
    arity: Int,
    receiver: Any?,
    owner: Class<*>,
    name: String,
    signature: String,
    flags: Int,
    val kind: Int,
) : k_2(arity, flags, owner, receiver, name, signature), Function2<Any?, Any?, Any?> {
    override fun invoke(p1: Any?, p2: Any?): Any? {
        return when (kind) {
            // Returns whatever handleRequest yields for the receiver, request and response.
            0 -> DateFilter.handleRequest(
                receiver as DateFilter,
                p1 as Request,
                p2 as Response,
            )
            1 -> {
                // Builds a dk from the receiver, the DownloadCallback and null, then runs it
                // through Coroutines.coroutineScope with the caller's continuation.
                val task = Coroutines.coroutineScope(
                    dk(receiver as gk, p1 as DownloadCallback, null),
                    p2 as Continuation<*>,
                )
                // Keeps the suspend-function convention: the COROUTINE_SUSPENDED marker is passed
                // back so the caller suspends, and any completed result collapses to Unit.
                if (task !== COROUTINE_SUSPENDED) Unit else task
            }
            2 -> {
                val cancelUndo = p1 as Note
                val openTransaction = p2 as Boolean
                val vm = receiver as WindfallViewModel
                // Three outcomes: with openTransaction false the note goes to pendingNotes; with
                // it true, a note lacking linkedId goes to newNotes, and a linked note starts
                // FinanceSyncContinuation instead of updating a state directly.
                if (!openTransaction) {
                    vm.pendingNotes.updateState(null, cancelUndo)
                } else if (cancelUndo.linkedId == null) {
                    vm.newNotes.updateState(null, cancelUndo)
                } else {
                    Coroutines.launch(
                        vm.viewModelScope,
                        null,
                        FinanceSyncContinuation(vm, cancelUndo, null, 17),
                        3,
                    )
                }
                Unit
            }
            3 -> {
                val dismissReason = p1 as IncomeDue
                val openTransaction = p2 as Boolean
                val vm = receiver as WindfallViewModel
                // true stores the IncomeDue in acceptedIncome and false stores it in
                // dismissedIncome; only one of the two is updated per call.
                val target = if (openTransaction) vm.acceptedIncome else vm.dismissedIncome
                target.updateState(null, dismissReason)
                Unit
            }
            4 -> {
                val descriptor = p1 as ElementDescriptor
                val row = (p2 as Number).toInt()
                val selection = receiver as Selection
                // True only when the element at row is required and its own descriptor is
                // nullable. For example, a non-optional nullable element yields true, while an
                // optional one yields false whatever its nullability. The flag is stored on the
                // Selection and also returned.
                val o = !descriptor.isElementOptional(row) && descriptor.getElementDescriptor(row).isNullable()
                selection.unmarkedNull = o
                o
            }
            5 -> {
                // Both bounds are read through Number as Long, so Int or Long arguments are
                // accepted alike.
                val from = (p1 as Number).toLong()
                val to = (p2 as Number).toLong()
                val vm = receiver as ForecastViewModel
                Coroutines.launch(
                    vm.viewModelScope,
                    null,
                    DurationPollCoroutine(vm, from, to, null),
                    3,
                )
                Unit
            }
            6 -> {
                // Same argument handling as kind 5, but starts ScanLoopCoroutine instead.
                val from = (p1 as Number).toLong()
                val to = (p2 as Number).toLong()
                val vm = receiver as ForecastViewModel
                Coroutines.launch(
                    vm.viewModelScope,
                    null,
                    ScanLoopCoroutine(vm, from, to, null),
                    3,
                )
                Unit
            }
            7 -> {
                val id = (p1 as Number).toLong()
                val reason = p2 as String
                val vm = receiver as ForecastViewModel
                val state = vm.uiState
                // Retry until the new state is stored atomically.
                while (true) {
                    val instance = state.value as ForecastUiState
                    // The pair is added to a fresh copy and the state object that was read is
                    // never changed in place, so a failed compareAndSet simply retries from the
                    // newer value.
                    val updated = instance.copy(alpacaConnected = instance.alpacaConnected + Pair(id, reason))
                    if (state.compareAndSet(instance, updated)) break
                }
                Unit
            }
            8 -> {
                val id = (p1 as Number).toLong()
                val reason = p2 as String
                val vm = receiver as Session
                val hid = (vm.uiState.value as HouseholdUiState).householdId
                // Nothing is launched while the household id is unknown, or when id is zero or
                // negative.
                if (hid != null && id > 0L) {
                    Coroutines.launch(
                        vm.viewModelScope,
                        null,
                        TransferCoroutine(vm, hid, reason, id, null),
                        3,
                    )
                }
                Unit
            }
            9 -> {
                val storeKey = p1 as String
                val newId = p2 as String
                val vm = receiver as OnboardingViewModel
                val state = vm.uiState
                while (true) {
                    val previous = state.value as OnboardingForm
                    // Same copy-and-compareAndSet pattern as kind 7, recording the
                    // storeKey-to-newId pair in orphanStoreKeys.
                    val updated = previous.copy(orphanStoreKeys = previous.orphanStoreKeys + Pair(storeKey, newId))
                    if (state.compareAndSet(previous, updated)) break
                }
                Unit
            }
            10 -> {
                val drop = p1 as String
                val direction = p2 as Boolean
                val vm = receiver as ContributionViewModel
                val w = vm.uiState.source.value as EvdaliaUiState
                val groupId = w.group?.id
                if (groupId != null) {
                    val members = (vm.uiState.source.value as EvdaliaUiState).members
                    // Works on a mutable copy of the member ids. The state itself is not touched
                    // here; only the reordered list is handed to CoroutineBlock.
                    val participantIds = members.map { it.id }.toMutableList()
                    val from = participantIds.indexOf(drop)
                    if (from >= 0) {
                        // direction true moves the member one place earlier and false one place
                        // later. For example, ids [a, b, c] with drop b and direction true give
                        // from 1 and to 0, producing the list [b, a, c].
                        val to = if (direction) from - 1 else from + 1
                        // Moving the first member up or the last member down leaves to outside the
                        // list, so no coroutine is launched. An unknown drop id (index -1) is also
                        // ignored.
                        if (to in 0..participantIds.lastIndex) {
                            val dragI = participantIds[to]
                            participantIds[to] = participantIds[from]
                            participantIds[from] = dragI
                            Coroutines.launch(
                                vm.viewModelScope,
                                null,
                                CoroutineBlock(vm, groupId, participantIds, null, 16),
                                3,
                            )
                        }
                    }
                }
                Unit
            }
            11 -> {
                val groupId = p1 as String
                val included = p2 as Boolean
                val vm = receiver as ContributionViewModel
                val behalf = vm.uiState.source
                val month = (behalf.value as EvdaliaUiState).group
                // The update starts only when a group is loaded and a member whose id equals
                // groupId exists; otherwise the call does nothing.
                if (month != null) {
                    val memberId = (behalf.value as EvdaliaUiState).members
                        .firstOrNull { it.id == groupId }
                    if (memberId != null) {
                        val snapshot = (behalf.value as EvdaliaUiState).snapshot
                        Coroutines.launch(
                            vm.viewModelScope,
                            null,
                            MonthlyStatsUpdater(vm, month, groupId, snapshot, included, memberId, null),
                            3,
                        )
                    }
                }
                Unit
            }
            12 -> {
                val id = (p1 as Number).toLong()
                var newAmount = (p2 as Number).toLong()
                val vm = receiver as ContributionViewModel
                val w = vm.uiState.source.value as EvdaliaUiState
                val month = w.group
                if (month != null) {
                    val t = (vm.uiState.source.value as EvdaliaUiState).contributions
                        .firstOrNull { it.id == id }
                    if (t != null) {
                        // Negative amounts are clamped to zero before comparing. For example, a
                        // stored 500 with newAmount -20 becomes 0, giving delta -500, so a save is
                        // launched.
                        if (newAmount < 0L) {
                            newAmount = 0L
                        }
                        val delta = newAmount - t.amount
                        // An unchanged amount (delta 0, e.g. 500 to 500) launches nothing, as do a
                        // missing group or an unknown contribution id.
                        if (delta != 0L) {
                            Coroutines.launch(
                                vm.viewModelScope,
                                null,
                                SaveContributionAction(newAmount, vm, t, month, delta, null),
                                3,
                            )
                        }
                    }
                }
                Unit
            }
            13 -> {
                val item = p1 as InboxItem
                val direction = p2 as Boolean
                val vm = receiver as ContributionViewModel
                // Kinds 13 and 14 build the same ReviewActionContinuation and differ only in its
                // last constructor argument, 1 here and 0 in kind 14.
                vm.launchAction(ReviewActionContinuation(vm, item, direction, null, 1))
                Unit
            }
            14 -> {
                val item = p1 as InboxItem
                val ignore = p2 as Boolean
                val vm = receiver as ContributionViewModel
                vm.launchAction(ReviewActionContinuation(vm, item, ignore, null, 0))
                Unit
            }
            15 -> {
                val groupId = p1 as String
                // p2 is passed on unchanged as a one-argument function together with groupId.
                val block = p2 as Function1<*, *>
                val vm = receiver as ContributionViewModel
                Coroutines.launch(
                    vm.viewModelScope,
                    null,
                    SuspendTask(block, vm, groupId, null, 9),
                    3,
                )
                Unit
            }
            16 -> {
                val draft = p1 as EvdaliaDraft
                val members = p2 as List<*>
                val vm = receiver as ContributionViewModel
                Coroutines.launch(
                    vm.viewModelScope,
                    null,
                    SaveDraftCoroutine(vm, draft, members, null),
                    3,
                )
                Unit
            }
            17 -> {
                val password = p1 as String
                val passwordAgain = p2 as String
                val vm = receiver as ContributionViewModel
                val w = vm.uiState.source.value as EvdaliaUiState
                val groupId = w.group?.id
                // Kinds 17 and 18 launch SaveRebateCoroutine with first argument 0 and 1
                // respectively, and both skip the launch when no group is loaded.
                if (groupId != null) {
                    Coroutines.launch(
                        vm.viewModelScope,
                        null,
                        SaveRebateCoroutine(0, groupId, password, passwordAgain, vm, null),
                        3,
                    )
                }
                Unit
            }
            18 -> {
                val password = p1 as String
                val passwordAgain = p2 as String
                val vm = receiver as ContributionViewModel
                val w = vm.uiState.source.value as EvdaliaUiState
                val groupId = w.group?.id
                if (groupId != null) {
                    Coroutines.launch(
                        vm.viewModelScope,
                        null,
                        SaveRebateCoroutine(1, groupId, password, passwordAgain, vm, null),
                        3,
                    )
                }
                Unit
            }
            19 -> {
                val enabled = p1 as Boolean
                // p1 is a Boolean and p2 an integer, both handed to SettingsSaveTask unchanged.
                val value = (p2 as Number).toInt()
                val vm = receiver as TransactionsViewModel
                Coroutines.launch(
                    vm.viewModelScope,
                    null,
                    SettingsSaveTask(vm, enabled, value, null, 1),
                    3,
                )
                Unit
            }
            20 -> {
                val s = p1 as ChargeSuggestion
                val targetId = p2 as String
                val vm = receiver as ChargesWizardViewModel
                val id = s.id
                val state = vm.uiState
                while (true) {
                    val ui = state.value as ChargesWizardUiState
                    val drafts = ui.drafts
                    // An existing draft for the suggestion is removed, otherwise a new one is appended.
                    val out = if (drafts.any { it.id == id }) {
                        ui.copy(drafts = drafts.filter { it.id != id })
                    } else {
                        // Scale comes from the currency's fractionDigits when a currency is set
                        // and the digits are not negative; otherwise it is 0. For example, amount
                        // 1250 with 2 digits gives "12.50", and with no currency gives "1250".
                        // Non-positive amounts leave the text empty.
                        val amountText = if (s.amount > 0L) {
                            var scale = 0
                            val currency = ui.currency
                            if (currency != null) {
                                val digits = currency.fractionDigits
                                if (digits >= 0) {
                                    scale = digits
                                }
                            }
                            BigDecimal.valueOf(s.amount, scale).toPlainString()
                        } else {
                            ""
                        }
                        ui.copy(
                            drafts = drafts + ChargeDraft(s.id, targetId, s.category.id, s.day, amountText, s.selected),
                        )
                    }
                    // The add-or-remove decision is remade on every retry, so a concurrent change
                    // for the same id is seen before writing.
                    if (state.compareAndSet(ui, out)) break
                }
                Unit
            }
            21 -> {
                val budgetId = p1 as String
                val category = p2 as Category
                val vm = receiver as ChargesWizardViewModel
                val state = vm.uiState
                while (true) {
                    val ui = state.value as ChargesWizardUiState
                    // The new draft's day comes from the known charge that StampLookup matches for
                    // the category; it stays null when nothing matches.
                    val match = StampLookup.find(category, null, ui.knownCharges)
                    // Each custom draft gets an id of "custom:" plus System.nanoTime(), so
                    // repeated adds for one category produce separate drafts. budgetId is trimmed
                    // before it is stored.
                    val updated = ui.copy(
                        drafts = ui.drafts + ChargeDraft(
                            "custom:" + System.nanoTime(),
                            budgetId.trim(),
                            category.id,
                            match?.day,
                            "",
                        ),
                    )
                    if (state.compareAndSet(ui, updated)) break
                }
                Unit
            }
            22 -> {
                val id = p1 as String
                val update = p2 as (Any?) -> Any?
                val vm = receiver as ChargesWizardViewModel
                val state = vm.uiState
                while (true) {
                    val ui = state.value as ChargesWizardUiState
                    // Only the draft whose id matches is replaced by update's result, which must
                    // be a ChargeDraft; other drafts and the list order are kept. An unknown id
                    // still writes an equal copy.
                    val updated = ui.copy(
                        drafts = ui.drafts.map { d ->
                            if (d.id == id) update(d) as ChargeDraft else d
                        },
                    )
                    if (state.compareAndSet(ui, updated)) break
                }
                Unit
            }
            // Returns RecordOrder's comparison of the two records, so this reference can serve as
            // a comparator function.
            23 -> RecordOrder.compare(p1 as Record, p2 as Record)
            24 -> {
                val charge = (p1 as Number).toInt()
                // p1 is the Int charge and p2 the Long loan id, while LoanActionLambda receives
                // them as loanId then charge.
                val loanId = (p2 as Number).toLong()
                val vm = receiver as LoanViewModel
                Coroutines.launch(
                    vm.viewModelScope,
                    null,
                    LoanActionLambda(vm, loanId, charge, null),
                    3,
                )
                Unit
            }
            // Kind 25 and every unlisted kind call TaskRunner.run with the function, continuation
            // and receiver, returning its result.
            25 -> TaskRunner.run(p1 as Function1<*, *>, p2 as Continuation<*>, receiver as TaskHost)
            else -> TaskRunner.run(p1 as Function1<*, *>, p2 as Continuation<*>, receiver as TaskHost)
        }
    }
}
