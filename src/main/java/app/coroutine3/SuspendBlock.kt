/*
 * Runs one of fifteen unrelated suspend bodies, picked by the integer kind fixed at construction,
 * so that one class can stand for many different suspend lambdas. Each branch casts first, second
 * and the invoke argument to the types that branch needs; a cast that does not match throws
 * ClassCastException. Kind 9 returns its delegate's result, and every other branch returns Unit.
 * Several branches suspend until outside work ends: flow collection, awaitClose on a producer
 * channel, or a frame loop that runs while the scope is active.
 */
package app.coroutine3

import android.net.Uri
import app.actor.MessageActor
import app.adapters.AuthListenerRemover
import app.adapters.FlowWrapper
import app.auth.AccountManager
import app.auth.FinanceSyncRepository
import app.auth.RemoteHandle
import app.callbacks.AnimationPolicy
import app.callbacks.BoundsCallback
import app.callbacks.DragDeltaHandler
import app.callbacks.RemoveListenerCallback
import app.callbacks.SyncCollector
import app.collectors.InteractionCollector
import app.concurrent.AtomicCounter
import app.concurrent.ListenerNotifier
import app.constraints.ConstraintController
import app.constraints.ConstraintListener
import app.datastore.InitializerScope
import app.datastore.StoreData
import app.datastore.StoreImpl
import app.datastore.StoreMessage
import app.detection.DragDetector
import app.drag.DragCheck
import app.drag.DragNode
import app.factories.FlowLambda
import app.finance.CreditStatus
import app.finance.InstallmentProgress
import app.flowinternal.FlowScopeCoroutine
import app.flowops.CombinedFlow
import app.functions.DragEndHandler
import app.gestures.GestureLoop
import app.handlers.DragStartHandler
import app.helpers.GestureScopes
import app.helpers.Migrations
import app.helpers.ScopeStarts
import app.interaction.InteractionSource
import app.lambdas.GestureCallback
import app.logging.Logger
import app.pointer.PointerScope
import app.relocation.BringIntoViewNode
import app.relocation.BringIntoViewParent
import app.relocation.DefaultBringIntoViewParent
import app.runtime.FrameClocks
import app.runtime.StateValue
import app.scopes.ScopedCollect
import app.store.KeySource
import app.tags.TrackerTags
import app.tracking.MotionTracker
import work.constraints.ConstraintTracker
import app.transforms.CombineTransform
import app.ui.credits.CreditTrackingViewModel
import app.ui.node.ModifierNode
import app.ui.node.NodeUtils
import app.window.FrameCallbacks
import app.window.PopupWindowLayout
import java.util.concurrent.atomic.AtomicInteger
import kotlin.coroutines.coroutineContext
import kotlin.coroutines.intrinsics.suspendCoroutineUninterceptedOrReturn
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.flow.combine
import measurement.MeasurementManager
import app.ui.node.ModifierNode as AttachableNode
import kotlinx.coroutines.isActive
import measurement.MeasurementManager as TriggerSource

/**
 * Suspend block whose body is selected by [kind]; the argument of [invoke]
 * is the receiver of the block, [first] and [second] are its captured values.
 */
class SuspendBlock(
    @JvmField val first: Any?,
    @JvmField val second: Any?,
    @JvmField val kind: Int,
) : suspend (Any?) -> Any? {

    /**
     * Wraps a plain suspend block so that invoking it calls the block with the value held in data,
     * because kind 9 reads first as the block and second as the StoreData.
     */
    constructor(block: suspend (Any?) -> Any?, data: StoreData) : this(block, data, 9)

    /**
     * Leaves first null, so only kinds that never read first should be built with this
     * constructor.
     */
    constructor(second: Any?, kind: Int) : this(null, second, kind)

    /**
     * Any kind outside 0 to 13, including negative values, falls through to the else branch.
     */
    override suspend fun invoke(p1: Any?): Any? = when (kind) {
        0 -> {
            val scope = p1 as PointerScope
            GestureScopes.forEachGesture(scope, GestureLoop(GestureCallback(second as GestureNode, 2), null, 3))
            Unit
        }
        1 -> {
            val scope = p1 as PointerScope
            val tracker = MotionTracker()
            val node = second as DragNode
            // The start, end and delta handlers all get the same MotionTracker, so motion recorded
            // while dragging is seen by each of them.
            val onStart = DragStartHandler(6, node, tracker)
            val onEnd = DragEndHandler(21, tracker, node)
            val firstCheck = DragCheck(node, 0)
            val secondCheck = DragCheck(node, 1)
            val onDelta = DragDeltaHandler(13, tracker, node)
            coroutineScope(DragDetector(node, scope, onStart, onEnd, firstCheck, secondCheck, onDelta, null))
            Unit
        }
        2 -> {
            val list = ArrayList<Any?>()
            (first as InteractionSource).interactions.collect(InteractionCollector(11, list, second as StateValue))
            Unit
        }
        3 -> {
            val scope = p1 as ProducerScope<Any?>
            val controller = second as ConstraintController
            val listener = ConstraintListener(controller, scope)
            val tracker: ConstraintTracker = controller.tracker
            // Registers the listener; the first listener reads the initial state and starts tracking.
            synchronized(tracker.lock) {
                // A listener that is already registered makes add return false, so a duplicate
                // gets no initial callback and tracking is not restarted.
                if ((tracker.listeners as LinkedHashSet<Any?>).add(listener)) {
                    // Only the first listener to register triggers the initial state read and the
                    // start of tracking; later listeners get the stored currentState at once.
                    if ((tracker.listeners as LinkedHashSet<Any?>).size == 1) {
                        tracker.currentState = tracker.readSystemState()
                        Logger.get().debug(
                            TrackerTags.TAG,
                            tracker.javaClass.simpleName + ": initial state = " + tracker.currentState,
                        )
                        tracker.startTracking()
                    }
                    listener.onConstraintChanged(tracker.currentState)
                }
            }
            // Keeps the producer open until its channel closes, then unregisters the listener
            // through the callback.
            scope.awaitClose(RemoveListenerCallback(17, second as ConstraintController, listener))
            Unit
        }
        4 -> {
            val scope = p1 as CoroutineScope
            val repository = second as FinanceSyncRepository
            // The sync call finishes before any flows are built, so collection starts only after
            // it returns.
            repository.syncAll()
            val credits = repository.store.creditsFlow()
            val preferences = repository.preferences.flow()
            val store = repository.store
            // The combined flow emits only after each of the four sources has emitted at least
            // once, and then on every later change to any of them.
            val combined = combine(credits, preferences, store.cache.entries, store.paymentsFlow(), CombineTransform(5, 4, null))
            val source = CombinedFlow(FlowLambda(24), FlowWrapper(combined, 3), null)
            val collector = SyncCollector(scope, repository)
            val body = ScopedCollect(source, collector, null, 24)
            // Collects in a child scope started undispatched in the caller's context.
            suspendCoroutineUninterceptedOrReturn<Any?> { continuation ->
                val coroutine = FlowScopeCoroutine(continuation, continuation.context)
                ScopeStarts.startUndispatched(coroutine, coroutine, body)
            }
            Unit
        }
        5 -> {
            val manager = second as AccountManager
            val scope = p1 as ProducerScope<Any?>
            val listener = RemoteHandle(scope)
            val auth = AccountManager.getFirebaseAuth()
            // The listener is added before the notifier is queued, so it is already registered
            // when the notifier runs.
            auth.c.add(listener)
            auth.t.execute(ListenerNotifier(1, auth, listener))
            // Suspends until the channel closes, then removes the auth listener through the
            // manager.
            scope.awaitClose(AuthListenerRemover(manager, listener))
            Unit
        }
        6 -> {
            val manager = (first as TriggerSource).manager
            val trigger = second as Uri
            manager.registerTrigger(trigger)
            Unit
        }
        7 -> {
            val scope = p1 as CoroutineScope
            // Re-positions the popup after every frame in which its on-screen location moved.
            while (scope.isActive) {
                if (coroutineContext[AnimationPolicy.Key] != null) {
                    throw ClassCastException()
                }
                FrameClocks.frameClock(coroutineContext).withFrameNanos(FrameCallbacks.ON_FRAME)
                val popup = second as PopupWindowLayout
                // The saved x and y are copied out before getLocationOnScreen writes the current
                // position into the same array. For example, saved (100, 200) and new (100, 240)
                // differ, so the popup is repositioned.
                val location = popup.locationOnScreen
                val x = location[0]
                val y = location[1]
                popup.composeView.getLocationOnScreen(location)
                if (x == location[0] && y == location[1]) {
                    continue
                }
                popup.updatePosition()
            }
            Unit
        }
        8 -> {
            val api = p1 as InitializerScope
            val migrations = second as List<Any?>
            Migrations.runAll(migrations, api)
            Unit
        }
        9 -> {
            val block = first as suspend (Any?) -> Any?
            block((second as StoreData).value)
        }
        10 -> {
            val message = p1 as StoreMessage
            StoreImpl.handle(second as StoreImpl, message)
            Unit
        }
        11 -> {
            val actor = second as MessageActor
            // Fails with IllegalStateException unless at least one message is pending. The
            // do-while then always consumes at least one message.
            check(((actor.remainingMessages as AtomicCounter).value as AtomicInteger).get() > 0)
            // Consumes queued messages until the pending count drops to zero.
            do {
                (actor.scope as CoroutineScope).coroutineContext.ensureActive()
                val consume = actor.consumeMessage as SuspendBlock
                val queue = actor.messageQueue as Channel<Any?>
                consume(queue.receive())
            } while (((actor.remainingMessages as AtomicCounter).value as AtomicInteger).decrementAndGet() != 0)
            Unit
        }
        12 -> {
            val node: AttachableNode = first as BringIntoViewNode
            if (node.isAttached) {
                // There is no parent when the inner node is detached. Otherwise the nearest
                // ancestor found by the traversal key is used, or a default parent built around
                // this node if none is found.
                val parent: BringIntoViewParent? = if (!node.node.isAttached) {
                    null
                } else {
                    NodeUtils.findNearestAncestor(node, BringIntoViewNode.TRAVERSE_KEY) as BringIntoViewParent?
                        ?: DefaultBringIntoViewParent(node)
                }
                if (parent != null) {
                    parent.bringChildIntoView(NodeUtils.requireLayoutCoordinates(node), second as BoundsCallback)
                }
            }
            Unit
        }
        13 -> {
            val onFinished = second as () -> Unit
            try {
                // The keys that are read are thrown away; only the cast is checked. A failure in
                // the read or in the cast still runs onFinished before the exception propagates.
                KeySource.readKeys(first as KeySource) as Set<*>
            } finally {
                onFinished()
            }
            Unit
        }
        else -> {
            val store = (first as CreditTrackingViewModel).store
            val progress = second as InstallmentProgress
            val creditId = progress.credit.id
            // A PAID status gives false; any other status, including one that is still in
            // progress, gives true.
            val unpaid = progress.status != CreditStatus.PAID
            store.updateCreditState(creditId, unpaid)
            Unit
        }
    }
}
