/*
 * Runs one of seven suspendable tasks, chosen by kind, as a resumable state machine. create builds
 * a fresh instance that carries the same captured fields, invoke starts that instance, and
 * invokeSuspend resumes it after each suspension. label and value carry progress and the in-flight
 * value across a suspension, and owner doubles as a slot for the transaction type in kind 2. Kinds
 * 0 and 4 emit a press value before storing it, kinds 1, 3 and 6 save through a view model or
 * repository, kind 2 fills an editor form from a stored transaction, and kind 5 runs an animation.
 */
package app.render

import android.view.ViewGroup
import android.view.ViewParent
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.collection.MutableVector
import androidx.compose.ui.Modifier
import androidx.compose.ui.node.DelegatingNode
import androidx.compose.ui.node.LayoutNode
import androidx.compose.ui.node.TraversableNode
import app.animation.Animations
import app.commitment.CommitmentDraft
import app.commitment.CreditsViewModel
import app.core.RangeUtil
import app.coroutine.Coroutines
import app.coroutine.SuspendBase
import app.coroutine.ValueEmitter
import app.coroutine.ValueRemoved
import app.coroutine.ValueSome
import app.entry.BudgetViewModel
import app.entry.FormState
import app.finance.Category
import app.finance.Commitment
import app.finance.ContributionGroup
import app.finance.Currency
import app.finance.FinancingType
import app.finance.MoneyTransaction
import app.finance.TransactionType
import app.flow2.Poller
import app.flow2.PollerScope
import app.flow2.ScrollContainer
import app.foundation.PressDefaults
import app.foundation.PressNode
import app.mode.EntryMode
import app.node.NodeTraversal
import app.platform.FrameStepLambda
import app.result.Outcome
import app.ui.ContributionViewModel
import app.ui.MetaState
import app.util.FlowUtils
import app.util.ResultUtils
import app.visit.AncestorCheckLambda
import app.wealth.CreditViewModel
import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
import kotlin.jvm.internal.Ref

/**
 * owner, timeout and payload are the captured inputs, and what each holds depends on kind; kind is
 * fixed for the life of the instance and selects both the create branch and the invokeSuspend
 * branch.
 */
class CoroutineTaskLambda(
    var owner: Any?,
    val timeout: Long,
    val payload: Any?,
    completion: Continuation<*>?,
    val kind: Int,
) : SuspendBase(2, completion), (Any?, Any?) -> Any? {
    /**
     * Resume point: 0 on the first run, then set just before each suspending call so the next
     * invokeSuspend continues after that call; an unexpected value throws IllegalStateException.
     */
    var label: Int = 0
    /**
     * Keeps a value that must survive a suspension, such as the press being emitted or the loaded
     * transaction; kinds 1, 3 and 5 get the receiver here from create, and kind 6 keeps its
     * CreditsViewModel here.
     */
    var value: Any? = null

    /**
     * Kind 2 keeps the view model in payload, which leaves owner free to hold the transaction type
     * across suspensions.
     */
    constructor(viewModel: BudgetViewModel, timeout: Long, completion: Continuation<*>?) :
        this(null, timeout, viewModel, completion, 2)

    constructor(
        viewModel: ContributionViewModel,
        group: ContributionGroup,
        timeout: Long,
        completion: Continuation<*>?,
    ) : this(viewModel, timeout, group, completion, 3)

    /**
     * Kind 6 has more inputs than the three slots, so the commitment goes in owner, the draft in
     * payload and the view model in value.
     */
    constructor(
        viewModel: CreditsViewModel,
        commitment: Commitment,
        draft: CommitmentDraft,
        timeout: Long,
        completion: Continuation<*>?,
    ) : this(commitment, timeout, draft, completion, 6) {
        value = viewModel
    }

    /**
     * Each call returns a new instance so that a restarted task begins at label 0 with its own
     * label and value; every branch carries over the captured inputs, and kind 6 reads the view
     * model back out of value.
     */
    override fun create(receiver: Any?, completion: Continuation<*>): Continuation<*> {
        when (kind) {
            0 -> return CoroutineTaskLambda(owner, timeout, payload, completion, 0)
            1 -> {
                val task = CoroutineTaskLambda(owner, timeout, payload, completion, 1)
                task.value = receiver
                return task
            }
            2 -> return CoroutineTaskLambda(payload as BudgetViewModel, timeout, completion)
            3 -> {
                val task = CoroutineTaskLambda(owner as ContributionViewModel, payload as ContributionGroup, timeout, completion)
                task.value = receiver
                return task
            }
            4 -> return CoroutineTaskLambda(owner, timeout, payload, completion, 4)
            5 -> {
                val task = CoroutineTaskLambda(owner, timeout, payload, completion, 5)
                task.value = receiver
                return task
            }
            else -> return CoroutineTaskLambda(
                value as CreditsViewModel,
                owner as Commitment,
                payload as CommitmentDraft,
                timeout,
                completion,
            )
        }
    }

    /**
     * Starts the task by building a fresh instance from the receiver and completion and running it
     * once, so the caller gets either Unit or COROUTINE_SUSPENDED.
     */
    override fun invoke(receiver: Any?, completion: Any?): Any? =
        (create(receiver, completion as Continuation<*>) as CoroutineTaskLambda).invokeSuspend(Unit)

    @Suppress("UNCHECKED_CAST")
    override fun invokeSuspend(result: Any?): Any? {
        when (kind) {
            // Kind 0: if the state already holds a press, emits its removal and clears the state,
            // then builds a new press from timeout, emits it and stores it; with a null emitter
            // the state is changed without any emit.
            0 -> {
                val flow = payload as ValueEmitter?
                val state = owner as MutableState<Any?>
                val suspended = COROUTINE_SUSPENDED
                if (label == 0) {
                    ResultUtils.throwOnFailure(result)
                    val current = state.value as ValueSome?
                    if (current != null) {
                        val removed = ValueRemoved(current)
                        if (flow != null) {
                            // The state is saved in value so that the label 1 branch can still
                            // clear it after resuming.
                            value = state
                            label = 1
                            if (flow.emit(removed, this) == suspended) return suspended
                        }
                        state.value = null
                    }
                } else if (label == 1) {
                    ResultUtils.throwOnFailure(result)
                    (value as MutableState<Any?>).value = null
                } else if (label == 2) {
                    val created = value as ValueSome
                    ResultUtils.throwOnFailure(result)
                    state.value = created
                    return Unit
                } else {
                    throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                }
                // Both the path with no current press and the resumed label 1 path continue here
                // to create the new press.
                val created = ValueSome(timeout)
                if (flow != null) {
                    value = created
                    label = 2
                    if (flow.emit(created, this) == suspended) return suspended
                }
                state.value = created
                return Unit
            }
            // Kind 1: saves the asset for timeout and the financing type, then refreshes the view
            // model; errors thrown by the save are caught and handed to ResultUtils.fail, whose
            // return value is not used.
            1 -> {
                val creditViewModel = owner as CreditViewModel
                val suspended = COROUTINE_SUSPENDED
                if (label == 0) {
                    ResultUtils.throwOnFailure(result)
                    val kindValue = payload as FinancingType
                    try {
                        value = null
                        label = 1
                        if (creditViewModel.assetRepository.saveAsset(timeout, kindValue, this) == suspended) {
                            return suspended
                        }
                    } catch (e: Throwable) {
                        ResultUtils.fail(e)
                    }
                } else if (label == 1) {
                    try {
                        ResultUtils.throwOnFailure(result)
                    } catch (e: Throwable) {
                        ResultUtils.fail(e)
                    }
                } else {
                    throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                }
                creditViewModel.refresh()
                return Unit
            }
            // Kind 2: loads the transaction for timeout; if it has a non-blank reference the
            // reference is opened instead, otherwise its category picks the transaction type, its
            // currency code picks a currency, and a FormState in RECAP mode is written to
            // editorState.
            2 -> {
                val vm = payload as BudgetViewModel
                val dataStore = vm.dataStore
                val suspended = COROUTINE_SUSPENDED
                val step = label
                // Labels 0 to 5 are the six resume points; label 2 is the reference path, which
                // ends as soon as it resumes.
                if (step !in 0..5) {
                    throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                }
                lateinit var entry: MoneyTransaction
                lateinit var type: TransactionType
                var currencies: Any? = null
                // From label 3 on, the loaded entry was saved in value before suspending, and from
                // label 4 the type was saved in owner, so both are restored before they are used.
                if (step >= 3) entry = value as MoneyTransaction
                if (step >= 4) type = owner as TransactionType
                ResultUtils.throwOnFailure(result)
                if (step == 2) return Unit
                // When resuming at label 4, the result is the currency list taken from the flow.
                if (step == 4) currencies = result
                if (step <= 3) {
                    val categories: Any?
                    if (step <= 1) {
                        val loaded: Any?
                        if (step == 0) {
                            label = 1
                            loaded = dataStore.findTransaction(timeout, this)
                            if (loaded == suspended) return suspended
                        } else {
                            loaded = result
                        }
                        // A missing transaction ends the task without touching the editor state.
                        entry = loaded as MoneyTransaction? ?: return Unit
                        val reference = entry.reference
                        // A linked entry is opened through its reference instead of being recapped here
                        if (reference != null && !reference.isBlank()) {
                            value = null
                            label = 2
                            if (BudgetViewModel.openReference(vm, reference, this) == suspended) return suspended
                            return Unit
                        }
                        value = entry
                        label = 3
                        categories = dataStore.getCategories(this)
                        if (categories == suspended) return suspended
                    } else {
                        categories = result
                    }
                    // If no category id equals entry.categoryId, the type falls back to EXPENSE.
                    val category = (categories as List<*>)
                        .firstOrNull { (it as Category).id == entry.categoryId } as Category?
                    type = category?.type ?: TransactionType.EXPENSE
                    val currencyFlow = dataStore.currencies()
                    value = entry
                    owner = type
                    label = 4
                    // Takes the first value the currency flow emits, suspending until one arrives.
                    currencies = FlowUtils.first(currencyFlow, this)
                    if (currencies == suspended) return suspended
                }
                val currency: Currency
                if (step == 5) {
                    currency = result as Currency
                } else {
                    // Looks for the currency whose code equals the entry's; when none matches, the
                    // default currency from the data store is fetched and used instead.
                    val matching = (currencies as Iterable<*>)
                        .firstOrNull { (it as Currency).code == entry.currencyCode } as Currency?
                    if (matching != null) {
                        currency = matching
                    } else {
                        value = entry
                        owner = type
                        label = 5
                        val fallback = dataStore.getDefaultCurrency(this)
                        if (fallback == suspended) return suspended
                        currency = fallback as Currency
                    }
                }
                // Amounts are stored in minor units of the currency
                val scale = Math.pow(10.0, currency.decimals.toDouble())
                // The amount is divided by 10 to the power of decimals, so 12345 with 2 decimals
                // becomes 123.45; with 0 decimals the stored amount is printed unchanged.
                val amountText = if (currency.decimals == 0) {
                    entry.amount.toString()
                } else {
                    (entry.amount / scale).toString()
                }
                // A null description becomes an empty string in the form.
                val description = entry.description ?: ""
                val form = FormState(
                    EntryMode.RECAP, true, true, amountText, description, type, entry.origin,
                    entry.categoryId, null, null, null, entry.relatedId, entry.timestamp,
                    entry.id, entry.parentId, entry.tag, currency.code, -68173384, 1927,
                )
                vm.editorState.value = form
                return Unit
            }
            // Kind 3: rebalances the group from its start time up to the current clock time,
            // passing timeout through, and only a failed outcome changes the UI state.
            3 -> {
                val vm = owner as ContributionViewModel
                val suspended = COROUTINE_SUSPENDED
                val outcome: Any?
                if (label == 0) {
                    ResultUtils.throwOnFailure(result)
                    val group = payload as ContributionGroup
                    outcome = try {
                        val start = group.startMillis()
                        val now = System.currentTimeMillis()
                        value = null
                        label = 1
                        val raw = vm.rebalance(group, start, now, timeout, null, null, this)
                        if (raw == suspended) return suspended
                        raw as Boolean
                    } catch (e: Throwable) {
                        ResultUtils.fail(e)
                    }
                } else if (label == 1) {
                    outcome = try {
                        ResultUtils.throwOnFailure(result)
                        result as Boolean
                    } catch (e: Throwable) {
                        ResultUtils.fail(e)
                    }
                } else {
                    throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                }
                // On failure, the error message is copied into the UI state; a successful true or
                // false result leaves the state untouched.
                val error = Outcome.exceptionOrNull(outcome)
                if (error != null) {
                    val state = vm.mutableUiState
                    var current: Any?
                    do {
                        current = state.value
                    } while (!state.compareAndSet(current, MetaState.copy(current as MetaState, false, error.message, null, null, null, null, null, null, 253)))
                }
                return Unit
            }
            // Kind 4: decides whether the press must wait, either because a scroll container lies
            // among the Compose ancestors or because an Android view parent delays child pressed
            // state, then emits a new press built from timeout and records it in currentPress.
            4 -> {
                val pressNode = owner as PressNode
                val suspended = COROUTINE_SUSPENDED
                if (label == 0) {
                    ResultUtils.throwOnFailure(result)
                    val found = Ref.BooleanRef()
                    // The visitor is given found, which is read after the walk; a false return
                    // from the visitor stops the walk at once.
                    val visitor = AncestorCheckLambda(found, 1)
                    val self = pressNode.node
                    if (!self.isAttached) {
                        throw IllegalStateException("visitAncestors called on an unattached node")
                    }
                    // The walk starts at this node's parent within its own layout node, then moves
                    // through each ancestor layout node starting from its tail node.
                    var current: Modifier.Node? = self.parent
                    var layoutNode: LayoutNode? = NodeTraversal.requireLayoutNode(pressNode)
                    // Offer every traversable ancestor (kind bit 0x40000) carrying the scroll container key to the visitor
                    ancestors@ while (layoutNode != null) {
                        // A layout node is skipped as a whole when no node in it carries the
                        // traversable bit in the aggregate set.
                        if ((layoutNode.nodes.head.aggregateChildKindSet and 0x40000) != 0) {
                            while (current != null) {
                                if ((current.kindSet and 0x40000) != 0) {
                                    var stack: MutableVector<Modifier.Node>? = null
                                    var candidate: Modifier.Node? = current
                                    while (candidate != null) {
                                        if (candidate is TraversableNode) {
                                            val key = candidate.traverseKey
                                            if (ScrollContainer.TRAVERSE_KEY == key && !(visitor(candidate) as Boolean)) {
                                                break@ancestors
                                            }
                                        } else if ((candidate.kindSet and 0x40000) != 0 && candidate is DelegatingNode) {
                                            // A delegating node is expanded into its delegates
                                            // that carry the bit: with exactly one match the loop
                                            // goes straight on with that delegate, and with more
                                            // they are all pushed on a stack that starts with room
                                            // for 16.
                                            var delegate = candidate.delegate
                                            var matches = 0
                                            while (delegate != null) {
                                                if ((delegate.kindSet and 0x40000) != 0) {
                                                    if (++matches == 1) {
                                                        candidate = delegate
                                                    } else {
                                                        if (stack == null) {
                                                            stack = MutableVector(arrayOfNulls<Modifier.Node>(16), 0)
                                                        }
                                                        if (candidate != null) {
                                                            stack.add(candidate)
                                                            candidate = null
                                                        }
                                                        stack.add(delegate)
                                                    }
                                                }
                                                delegate = delegate.child
                                            }
                                            if (matches == 1) {
                                                continue
                                            }
                                        }
                                        // Takes the next pending delegate from the stack once the
                                        // current candidate is done.
                                        candidate = NodeTraversal.pop(stack)
                                    }
                                }
                                current = current.parent
                            }
                        }
                        layoutNode = layoutNode.parent
                        current = layoutNode?.nodes?.tail
                    }
                    val delayPress: Boolean
                    // With no scroll container found in the Compose tree, the Android view parents
                    // are checked until the first one that is not a ViewGroup, and the press is
                    // delayed if any of them delays child pressed state.
                    if (!found.element) {
                        var parent: ViewParent? = NodeTraversal.requireView(pressNode).parent
                        var parentDelaysPress = false
                        while (parent != null && parent is ViewGroup) {
                            if (parent.shouldDelayChildPressedState()) {
                                parentDelaysPress = true
                                break
                            }
                            parent = parent.parent
                        }
                        delayPress = parentDelaysPress
                    } else {
                        delayPress = true
                    }
                    if (delayPress) {
                        label = 1
                        if (Coroutines.delay(PressDefaults.TAP_DELAY, this) == suspended) return suspended
                    }
                } else if (label == 1) {
                    ResultUtils.throwOnFailure(result)
                } else if (label == 2) {
                    // Resumed after the emit: the press saved in value before suspending is now
                    // recorded.
                    val press = value as ValueSome
                    ResultUtils.throwOnFailure(result)
                    pressNode.currentPress = press
                    return Unit
                } else {
                    throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                }
                val created = ValueSome(timeout)
                val flow = payload as ValueEmitter
                value = created
                label = 2
                if (flow.emit(created, this) == suspended) return suspended
                pressNode.currentPress = created
                return Unit
            }
            // Kind 5: animates from 0 to the poller's target for timeout, and FrameStepLambda
            // handles each frame with the float ref, the poller and the scope taken from value.
            5 -> {
                val poller = owner as Poller
                val suspended = COROUTINE_SUSPENDED
                if (label == 0) {
                    ResultUtils.throwOnFailure(result)
                    val scope = value as PollerScope
                    val frac = poller.targetFor(timeout)
                    val step = FrameStepLambda(payload as Ref.FloatRef, poller, scope, 9)
                    label = 1
                    if (Animations.animate(0.0f, frac, 0.0f, Animations.defaultSpec(7, null), step, this) == suspended) {
                        return suspended
                    }
                } else if (label == 1) {
                    ResultUtils.throwOnFailure(result)
                } else {
                    throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                }
                return Unit
            }
            else -> {
                // Kind 6: saves a copy of the commitment with the trimmed title, timeout, the
                // draft frequency, the day and the optional flag, then closes historySource.
                val vm = value as CreditsViewModel
                val spec = payload as CommitmentDraft
                val suspended = COROUTINE_SUSPENDED
                if (label == 0) {
                    ResultUtils.throwOnFailure(result)
                    val repo = vm.repository
                    val commitment = owner as Commitment
                    val title = spec.title.trim().toString()
                    val freq = spec.frequency
                    val parsedDay = spec.dayText.toIntOrNull()
                    // Day text that parses as an integer is passed through RangeUtil.clamp with
                    // bounds 1 and 28, and text that does not parse gives a null day.
                    val day = if (parsedDay != null) RangeUtil.clamp(parsedDay, 1, 28) else null
                    val copy = Commitment.copy(commitment, title, timeout, freq, day, null, spec.optional, 126421)
                    label = 1
                    if (repo.saveCommitment(copy, this) == suspended) return suspended
                } else if (label == 1) {
                    ResultUtils.throwOnFailure(result)
                } else {
                    throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                }
                // Reached only after the save has returned or resumed without throwing.
                vm.historySource.close(null)
                return Unit
            }
        }
    }
}
