/*
 * Packs many unrelated suspend jobs into one callable object: a constructor stores up to five
 * captured values plus a kind code, and invoke switches on that code, casts the stored values back
 * to their real types and runs the matching job against the receiver it is given. The jobs cover
 * text-field input sessions, scrolling the caret into view, tap and press gesture loops, snackbar
 * messages, cached advice for a dream project, lifecycle-bound flow collection, running a
 * Recomposer, seekable transitions, predictive back navigation and account sign-out. One job
 * builds another instance: kind 2 creates a kind 13 task and runs it in a child scope. Fields are
 * set once in a constructor and only read afterward, so a caller must pair each kind with values
 * of the types its branch casts to, or invoke fails with a ClassCastException.
 */
package app.render

import account.AccountViewModel
import account.AuthResult
import android.content.Context
import androidx.compose.foundation.gestures.PressGestureScope
import androidx.compose.foundation.gestures.PressGestureScopeImpl
import androidx.compose.foundation.gestures.awaitEachGesture
import androidx.compose.foundation.relocation.BringIntoViewRequester
import androidx.compose.foundation.text.LegacyTextFieldState
import androidx.compose.foundation.text.TextLayoutResultProxy
import androidx.compose.foundation.text.computeSizeForDefaultText
import androidx.compose.foundation.text.endInputSession
import androidx.compose.foundation.text.selection.TextFieldSelectionManager
import androidx.compose.material3.SnackbarHostState
import androidx.compose.material3.SnackbarResult
import androidx.compose.runtime.ExperimentalComposeApi
import androidx.compose.runtime.MonotonicFrameClock
import androidx.compose.runtime.MutableFloatState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.ProduceStateScope
import androidx.compose.runtime.Recomposer
import androidx.compose.runtime.State
import androidx.compose.runtime.monotonicFrameClock
import androidx.compose.runtime.snapshotFlow
import androidx.compose.runtime.snapshots.Snapshot
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.input.pointer.PointerInputScope
import androidx.compose.ui.text.input.ImeOptions
import androidx.compose.ui.text.input.OffsetMapping
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.text.input.TextInputService
import androidx.datastore.preferences.core.edit
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.repeatOnLifecycle
import androidx.navigation.NavBackStackEntry
import androidx.navigation.compose.ComposeNavigator
import animation.SeekAnimationState
import animation.SeekableState
import animation.TransitionHolder
import animation.Vector1
import com.google.android.gms.internal.mlkit_genai_prompt.TextCacheEdit
import com.talrara.gestionfinancesperso.R
import coroutine.ScopedBlock
import app.dashboard.DashboardMessage
import dream.DreamPrompt
import dream.DreamViewModel
import flags.FoundationFlags
import gesture.GestureNode
import gesture.GestureScope
import gesture.GestureSession
import gesture.GestureTarget
import gesture.TapGestureLoop
import interaction.InteractionSink
import java.util.concurrent.CancellationException
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.coroutineContext
import kotlin.math.roundToLong
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.job
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.withLock
import material.StateSyncer
import app.finance.DreamProject
import app.finance.UserLookup
import org.json.JSONObject
import platform.HandwritingLauncher
import platform.ImeSession
import platform.OptionsPanel
import platform.TapAction
import press.PressTracker
import runtime.RecompositionBlock
import snapshot.SnapshotChangeListener
import textinput.InputMethodManagerImpl
import textinput.InputMethodRequest
import textinput.InputTransformSource
import textinput.LocalToScreen
import textinput.TextInputAdapter
import util.MoneyFormat
import app.ui.ContributionViewModel

/**
 * Suspend block whose work is selected by [kind]; each kind reads its own captured values and
 * receives its scope (coroutine scope, pointer scope, flow, ...) as the single argument.
 */
@Suppress("UNCHECKED_CAST")
class SuspendTask : suspend (Any?) -> Unit {
    /**
     * Selects the branch of invoke; codes 0 to 12 have their own branch, and every other code,
     * including the 13 set by the pointer constructor, runs the tap-gesture loop.
     */
    @JvmField val kind: Int
    /**
     * The five slots are untyped and mean different things per kind; any slot a constructor leaves
     * out is null.
     */
    @JvmField val first: Any?
    @JvmField val second: Any?
    @JvmField val third: Any?
    @JvmField val fourth: Any?
    @JvmField val fifth: Any?

    constructor(first: Any?, second: Any?, third: Any?, fourth: Any?, fifth: Any?, kind: Int) {
        this.kind = kind
        this.first = first
        this.second = second
        this.third = third
        this.fourth = fourth
        this.fifth = fifth
    }

    /**
     * Sets first to null, so this form suits only kinds that never read first or accept it as
     * null.
     */
    constructor(second: Any?, third: Any?, fourth: Any?, fifth: Any?, kind: Int) {
        this.kind = kind
        this.first = null
        this.second = second
        this.third = third
        this.fourth = fourth
        this.fifth = fifth
    }

    /**
     * Nulls both first and second, so it fits kinds that read only the last three slots, such as 9
     * and 10.
     */
    constructor(third: Any?, fourth: Any?, fifth: Any?, kind: Int) {
        this.kind = kind
        this.first = null
        this.second = null
        this.third = third
        this.fourth = fourth
        this.fifth = fifth
    }

    /**
     * Typed overload whose two MutableState parameters land in second and fifth, matching kind 2,
     * which casts both of those slots back to MutableState.
     */
    constructor(third: Any?, second: MutableState<*>, fourth: Any?, fifth: MutableState<*>, kind: Int) {
        this.kind = kind
        this.first = null
        this.third = third
        this.second = second
        this.fourth = fourth
        this.fifth = fifth
    }

    /**
     * Fixes kind 7; the pending state goes into second, which the sign-out branch clears.
     */
    constructor(
        result: AuthResult?,
        viewModel: AccountViewModel,
        snackbarHostState: SnackbarHostState,
        context: Context,
        pendingState: MutableState<*>,
    ) {
        this.kind = 7
        this.first = result
        this.third = viewModel
        this.fourth = snackbarHostState
        this.fifth = context
        this.second = pendingState
    }

    /**
     * Fixes kind 13, which falls to the else branch of invoke; kind 2 builds its child task
     * through this constructor.
     */
    constructor(
        pointerScope: PointerInputScope,
        onPress: suspend PressGestureScope.(Offset) -> Unit,
        onTap: ((Offset) -> Unit)?,
        pressScope: PressGestureScopeImpl,
    ) {
        this.kind = 13
        this.first = null
        this.second = pointerScope
        this.third = onPress
        this.fourth = onTap
        this.fifth = pressScope
    }

    /**
     * Fixes kind 1; the text field state is stored in first while the requester sits in second,
     * matching the casts in that branch.
     */
    constructor(
        requester: BringIntoViewRequester,
        value: TextFieldValue,
        state: LegacyTextFieldState,
        layoutResultProxy: TextLayoutResultProxy,
        offsetMapping: OffsetMapping,
    ) {
        this.kind = 1
        this.second = requester
        this.third = value
        this.first = state
        this.fourth = layoutResultProxy
        this.fifth = offsetMapping
    }

    /**
     * Runs the job chosen by kind; receiver is whatever scope the caller supplies (CoroutineScope,
     * PointerInputScope, ProduceStateScope, Flow or GestureScope depending on kind), and kinds 0,
     * 1, 3, 5, 7, 9 and 10 ignore it.
     */
    @OptIn(ExperimentalComposeApi::class)
    override suspend fun invoke(receiver: Any?) {
        when (kind) {
            // Kind 0 turns the state in second into a snapshot flow and hands each emitted value
            // to a collector built from the text input service, selection manager and IME options.
            0 -> {
                val state = first as LegacyTextFieldState
                try {
                    snapshotFlow(StateSnapshotReader(second as MutableState<*>, 0))
                        .collect(
                            InputSessionCollector(
                                state,
                                third as TextInputService,
                                fourth as TextFieldSelectionManager,
                                fifth as ImeOptions,
                                0,
                            )
                        )
                } finally {
                    // Sits in finally, so endInputSession is reached on every exit path, including
                    // an exception or cancellation of the collection.
                    endInputSession(state)
                }
            }
            1 -> {
                val requester = second as BringIntoViewRequester
                val value = third as TextFieldValue
                val textDelegate = (first as LegacyTextFieldState).textDelegate
                val layoutResult = (fourth as TextLayoutResultProxy).value
                val offsetMapping = fifth as OffsetMapping
                // The later edge of the selection is mapped into transformed offsets so it can
                // index the laid-out text.
                val transformedEnd = offsetMapping.originalToTransformed(value.selection.max)
                // Example: with laid-out text of length 5, offset 3 uses character 3's box, offset
                // 5 (caret at the end) uses character 4's box, and offset 0 on empty text falls to
                // the default-size branch.
                val rect =
                    if (transformedEnd < layoutResult.layoutInput.text.text.length) {
                        layoutResult.getBoundingBox(transformedEnd)
                    } else if (transformedEnd != 0) {
                        layoutResult.getBoundingBox(transformedEnd - 1)
                    } else {
                        val defaultSize = computeSizeForDefaultText(
                            textDelegate.style,
                            textDelegate.density,
                            textDelegate.fontFamilyResolver,
                        )
                        // One unit wide at the origin and as tall as one line of default text, so
                        // an empty field still yields a rect to bring into view.
                        Rect(0.0f, 0.0f, 1.0f, defaultSize.height.toFloat())
                    }
                requester.bringIntoView(rect)
            }
            2 -> {
                val pointerScope = receiver as PointerInputScope
                // The press handler gets the tracker, the state in second and the interaction
                // sink, while the state in fifth goes to the tap action.
                val onPress = PressHandler(third as PressTracker, second as MutableState<*>, fourth as InteractionSink, null)
                val onTap = TapAction(fifth as MutableState<*>, 1)
                // The child task gets kind 13 from the pointer constructor, and coroutineScope
                // supplies the CoroutineScope receiver its else branch expects; this call returns
                // only when that gesture loop ends.
                coroutineScope(SuspendTask(pointerScope, onPress, onTap, PressGestureScopeImpl(pointerScope)))
            }
            // Kind 3 shows advice for a dream, preferring a cached answer whose stored key equals
            // the key in third before asking the prompt engine.
            3 -> {
                val key = third as String
                val viewModel = second as DreamViewModel
                val preferences = viewModel.preferences
                val uiState = viewModel.uiState
                val cached = preferences.dreamAdviceCache.first()
                val cachedJson =
                    if (cached != null) runCatching { JSONObject(cached) }.getOrNull() else null
                if (cachedJson != null && cachedJson.optString("key") == key) {
                    uiState.update { state ->
                        val text = cachedJson.optString("text")
                        // A blank cached text is shown as no advice but still counts as a hit, so
                        // no new generation happens.
                        state.copy(aiAdvice = if (text.isBlank()) null else text)
                    }
                    return
                }
                // On a miss, earlier advice is cleared first so text for a different key is not
                // left on screen.
                uiState.update { it.copy(aiAdvice = null) }
                // When the engine reports it is unavailable the branch stops here, leaving advice
                // null and the generating flag untouched.
                if (!viewModel.statusProvider.status.first().isAvailable()) {
                    return
                }
                uiState.update { it.copy(isGeneratingAdvice = true) }
                val dream = fourth as DreamProject
                val promptInput = fifth as String
                // Generation failures become null instead of propagating; the next update resets
                // the generating flag either way.
                val advice = runCatching {
                    viewModel.promptEngine.generate(DreamPrompt.build(dream, promptInput))
                }.getOrNull()
                uiState.update { it.copy(aiAdvice = advice, isGeneratingAdvice = false) }
                // Only successful advice is written to the cache, so a failed run is attempted
                // again the next time this runs with the same key.
                if (advice == null) {
                    return
                }
                // The entry is a JSON object with key and text fields, the same shape the check at
                // the top of this branch parses.
                val cacheEntry = JSONObject().put("key", key).put("text", advice).toString()
                preferences.dataStore.edit(TextCacheEdit(cacheEntry, null, 9))
            }
            // Kind 4 starts an input-method session for the view held by the session in second and
            // records the request on the adapter while it runs.
            4 -> {
                val scope = receiver as CoroutineScope
                val adapter = fourth as TextInputAdapter
                val session = second as ImeSession
                val inputMethodManager = InputMethodManagerImpl(session.view)
                val request = InputMethodRequest(
                    session.view,
                    LocalToScreen(fifth as InputTransformSource),
                    inputMethodManager,
                )
                // Handwriting is launched in the receiver scope, so its lifetime follows that
                // scope rather than the startInputMethod call below.
                if (FoundationFlags.isStylusHandwritingEnabled) {
                    scope.launch(block = HandwritingLauncher(adapter, inputMethodManager, null, 15))
                }
                (third as ((InputMethodRequest) -> Unit)?)?.invoke(request)
                // The optional callback in third has already seen the request; currentRequest is
                // set only for the span of startInputMethod and cleared in finally, even on
                // cancellation.
                adapter.currentRequest = request
                try {
                    session.startInputMethod(request)
                } finally {
                    adapter.currentRequest = null
                }
            }
            // Kind 5 turns a dashboard message into a snackbar and then runs exactly one of two
            // callbacks.
            5 -> {
                val message = first as DashboardMessage?
                val context = second as Context
                // A null message shows nothing and runs neither callback.
                if (message == null) {
                    return
                }
                // The amount is formatted only when the message carries an obligation; messages
                // without one pass no formatted amount into the paid and unchecked strings.
                val amount = message.obligation?.let { MoneyFormat.format(context, it.amount) } ?: ""
                val text = when (message.kind) {
                    DashboardMessage.Kind.PAID ->
                        context.getString(R.string.snack_obligation_paid, amount)
                    DashboardMessage.Kind.UNCHECKED ->
                        context.getString(R.string.snack_obligation_unchecked, amount)
                    DashboardMessage.Kind.DREAM -> context.getString(R.string.snack_dream_saved)
                }
                // The undo action is offered only for undoable messages.
                val actionLabel =
                    if (message.undoable) context.getString(R.string.snack_undo) else null
                // showSnackbar suspends until the snackbar goes away; ActionPerformed runs the
                // callback in fourth, and any other result runs the one in fifth.
                val result = (third as SnackbarHostState).showSnackbar(text, actionLabel)
                (if (result == SnackbarResult.ActionPerformed) fourth else fifth).let { (it as () -> Unit).invoke() }
            }
            // Kind 6 runs the collecting block only while the lifecycle is at least the state in
            // third; repeatOnLifecycle restarts it each time that state is reached again and
            // returns once the lifecycle is destroyed.
            6 -> {
                val producer = receiver as ProduceStateScope<*>
                val lifecycle = second as Lifecycle
                val minActiveState = third as Lifecycle.State
                lifecycle.repeatOnLifecycle(
                    minActiveState,
                    ScopedBlock(fourth as CoroutineContext, fifth as Flow<*>, producer, null, 2),
                )
            }
            // Kind 7 acts only on a sign-out result: it clears the pending state, drops the user
            // from the UI state, then shows the signed-out message and waits for the snackbar.
            7 -> {
                if ((first as AuthResult).signedOut) {
                    (second as MutableState<Any?>).value = null
                    (third as AccountViewModel).uiState.update { it.copy(user = null) }
                    val message = (fifth as Context).getString(R.string.account_signed_out)
                    (fourth as SnackbarHostState).showSnackbar(message)
                }
            }
            // Kind 8 makes the calling coroutine's job the runner of the Recomposer in third,
            // which must not be closed, shutting down or already running.
            8 -> {
                val callingJob = (receiver as CoroutineScope).coroutineContext.job
                val recomposer = third as Recomposer
                // The checks and the runnerJob claim share one lock, so two callers cannot both
                // pass the already-running test.
                synchronized(recomposer.stateLock) {
                    val cause = recomposer.closeCause
                    if (cause != null) {
                        throw cause
                    }
                    // States ordered at or below ShuttingDown mean the recomposer is finishing or
                    // finished.
                    if (recomposer._state.value <= Recomposer.State.ShuttingDown) {
                        throw IllegalStateException("Recomposer shut down")
                    }
                    if (recomposer.runnerJob != null) {
                        throw IllegalStateException("Recomposer already running")
                    }
                    recomposer.runnerJob = callingJob
                    recomposer.deriveStateLocked()
                }
                // The apply observer passes snapshot changes to the recomposer while this runner
                // is active and is disposed in finally.
                val unregisterApplyObserver =
                    Snapshot.registerApplyObserver(SnapshotChangeListener(recomposer, 11))
                Recomposer.addRunning(recomposer.recomposerInfo)
                try {
                    // Compositions were not observed before this runner started, so assume anything changed.
                    val compositions = synchronized(recomposer.stateLock) { recomposer.knownCompositionsLocked() }
                    for (index in 0 until compositions.size) {
                        compositions[index].invalidateAll()
                    }
                    // Suspends here for the runner's whole life, running the recomposition block
                    // against the frame clock in fifth.
                    coroutineScope(ScopedBlock(fourth as RecompositionBlock, fifth as MonotonicFrameClock, null, 10))
                } finally {
                    unregisterApplyObserver.dispose()
                    synchronized(recomposer.stateLock) {
                        // The identity check clears runnerJob only when it still refers to this
                        // caller's job; the state is rederived after release either way.
                        if (recomposer.runnerJob === callingJob) {
                            recomposer.runnerJob = null
                        }
                        recomposer.deriveStateLocked()
                    }
                    Recomposer.removeRunning(recomposer.recomposerInfo)
                }
            }
            // Kind 9 looks up the query and always reports back: a failed lookup reaches onResult
            // as null.
            9 -> {
                val onResult = third as (UserLookup?) -> Unit
                val viewModel = fourth as ContributionViewModel
                val query = fifth as String
                val lookup = runCatching { viewModel.repository.lookup(query) }.getOrNull()
                onResult(lookup)
            }
            // Kind 10 animates the seekable state in third toward the target in fourth, first
            // resetting its bookkeeping when the target differs from the current state.
            10 -> {
                val transition = fifth as TransitionHolder
                var initialVelocity = SeekableState.ZeroVelocity
                val target = fourth
                val state = third as SeekableState
                val current = state.currentStateHolder.value
                // A new target restarts from fraction 0 and play time 0 with the old current state
                // as the starting point, and only then is the current holder switched to the
                // target.
                if (target != current) {
                    SeekableState.cancelAnimations(state)
                    state.setFraction(0.0f)
                    transition.setTarget(target)
                    transition.setPlayTimeNanos(0L)
                    state.moveToState(current)
                    state.currentStateHolder.value = target
                }
                val pending = state.mutex.withLock { state.pendingTarget }
                // If the mutex-guarded pending target differs, the branch waits one frame, through
                // the context's frame clock when no frame time is recorded yet, then prepares the
                // animation.
                if (target != pending) {
                    if (state.lastFrameTimeNanos == Long.MIN_VALUE) {
                        coroutineContext.monotonicFrameClock.withFrameNanos(state.frameCallback)
                    } else {
                        state.awaitFrame()
                    }
                    SeekableState.prepareAnimation(state)
                }
                // Nothing is animated when the target state already equals this target.
                if (state.targetStateHolder.value == target) {
                    return
                }
                val fraction = state.fractionState
                // A fraction of 1 means the seek is already at its end, so no new seek animation
                // is set up.
                if (fraction.floatValue < 1.0f) {
                    var animation = state.seekAnimation
                    if (animation == null || animation.spec != null) {
                        if (animation != null) {
                            val spec = animation.spec
                            if (spec != null) {
                                // The velocity is taken from the running spec-driven animation so
                                // the replacement continues from its current speed.
                                initialVelocity = spec.velocityAt(
                                    animation.progressNanos,
                                    animation.initialVector,
                                    SeekableState.TargetVector,
                                    animation.initialVelocity ?: initialVelocity,
                                ) as Vector1
                            } else if (animation.progressNanos != 0L) {
                                val duration = animation.durationNanos
                                val durationSeconds =
                                    (if (duration == Long.MIN_VALUE) state.totalDurationNanos else duration) / 1E09f
                                if (!(durationSeconds <= 0.0f)) {
                                    initialVelocity = Vector1(1.0f / durationSeconds)
                                }
                            }
                        }
                        if (animation == null) {
                            animation = SeekAnimationState()
                        }
                        val initialVector = animation.initialVector
                        animation.spec = null
                        animation.isComplete = false
                        animation.startValue = fraction.floatValue
                        initialVector.set(0, fraction.floatValue)
                        animation.durationNanos = state.totalDurationNanos
                        val totalDuration = animation.durationNanos
                        animation.progressNanos = 0L
                        animation.initialVelocity = initialVelocity
                        // Example: fraction 0.25 with a total duration of 400,000,000 ns gives
                        // remainingNanos = round(0.75 × 400,000,000) = 300,000,000.
                        animation.remainingNanos = ((1.0 - fraction.floatValue) * totalDuration).roundToLong()
                        state.seekAnimation = animation
                    }
                }
                // After the run, the state moves to the target and the branch waits for it to
                // settle before resetting the fraction to 0.
                SeekableState.runAnimation(state)
                state.moveToState(target)
                SeekableState.awaitSettle(state)
                state.setFraction(0.0f)
            }
            // Kind 11 handles predictive back with the receiver as the flow of back events; the
            // top two back stack entries are prepared for a transition only when there is an entry
            // to pop.
            11 -> {
                val backEvents = receiver as Flow<Any?>
                val progress = fourth as MutableFloatState
                val inPredictiveBack = fifth as MutableState<Boolean>
                val navigator = third as ComposeNavigator
                val backStack = second as State<List<NavBackStackEntry>>
                var currentEntry: NavBackStackEntry? = null
                if (backStack.value.size > 1) {
                    progress.floatValue = 0.0f
                    currentEntry = backStack.value.lastOrNull()
                    navigator.prepareForTransition(currentEntry!!)
                    navigator.prepareForTransition(backStack.value[backStack.value.size - 2])
                }
                try {
                    // Each event goes to StateSyncer along with the back stack, flag and progress;
                    // the flow finishing normally leads to the pop below.
                    backEvents.collect(StateSyncer(backStack, inPredictiveBack, progress, 5))
                    if (backStack.value.size > 1) {
                        inPredictiveBack.value = false
                        // Pops the entry captured before collection began, not whatever is on top
                        // now.
                        navigator.popBackStack(currentEntry!!, false)
                    }
                } catch (e: CancellationException) {
                    if (backStack.value.size > 1) {
                        inPredictiveBack.value = false
                    }
                }
            }
            // Kind 12 resolves the session mode from the node and target before starting, so both
            // start callbacks see that mode; the job in fifth is passed to the first callback.
            12 -> {
                val scope = receiver as GestureScope
                val target = fourth as GestureTarget
                val node = third as GestureNode
                val session = second as GestureSession
                session.mode = GestureNode.resolveMode(node, target)
                session.start(
                    ScopedCallback(node, fifth as Job, scope, 15),
                    OptionsPanel(node, session, target, 4),
                )
            }
            else -> {
                // Reached by kind 13 and any unlisted code: awaitEachGesture runs the tap loop
                // once per gesture, with the receiver's coroutine scope passed to that loop.
                val scope = receiver as CoroutineScope
                (second as PointerInputScope).awaitEachGesture(
                    TapGestureLoop(
                        scope,
                        third as suspend PressGestureScope.(Offset) -> Unit,
                        fourth as ((Offset) -> Unit)?,
                        fifth as PressGestureScopeImpl,
                        null,
                    )
                )
            }
        }
    }
}
