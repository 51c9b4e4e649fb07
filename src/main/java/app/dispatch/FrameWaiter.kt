/*
 * Suspends a coroutine until a frame arrives, then returns what onFrame produces for that frame.
 * In mode 0 the frame callback either joins the dispatcher's shared pending list, where the
 * frameScheduled flag limits posting to one dispatch callback per batch, or is posted straight to
 * a different choreographer; each path registers its own cancel handler. In mode 1 the caller
 * parks on the latch's awaiters list while the latch is closed, and afterwards the request is
 * forwarded to the wrapped clock.
 */
package app.dispatch

import android.view.Choreographer

import frameclock.FrameClock
import handlers.LatchCancelHandler
import sync.FrameLatch

import java.util.ArrayList

import kotlinx.coroutines.suspendCancellableCoroutine

/**
 * Frame clock with two behaviours selected by [kind]:
 *  - 0: waits for the next frame of [source], a [Choreographer], going through the
 *    [UiDispatcher] held in [guard] when both use the same choreographer;
 *  - 1: waits until the [FrameLatch] held in [guard] is open, then delegates to the
 *    [FrameClock] held in [source].
 */
class FrameWaiter : FrameClock {
    /**
     * Only the constructors set this, to 0 or 1; awaitFrame treats any value other than 0 like 1.
     */
    @JvmField
    val kind: Int

    @JvmField
    val source: Any?

    @JvmField
    val guard: Any?

    constructor(choreographer: Choreographer, dispatcher: UiDispatcher) {
        kind = 0
        source = choreographer
        guard = dispatcher
    }

    constructor(clock: FrameClock) {
        kind = 1
        source = clock
        // Each clock-wrapping instance creates its own latch, so awaiters are never shared between
        // instances.
        guard = FrameLatch(5)
    }

    @Suppress("UNCHECKED_CAST")
    override suspend fun <R> awaitFrame(onFrame: (Long) -> R): R {
        when (kind) {
            0 -> {
                val dispatcher = guard as UiDispatcher
                return suspendCancellableCoroutine { cont ->
                    val callback = FrameCallbackAdapter(cont, this@FrameWaiter, onFrame)
                    // When the choreographers are equal, waiters are batched under the
                    // dispatcher's lock: only the first waiter since frameScheduled was last
                    // cleared posts dispatchCallback, and later waiters only append.
                    if (dispatcher.choreographer == source as Choreographer) {
                        synchronized(dispatcher.lock) {
                            dispatcher.pendingCallbacks.add(callback)
                            if (!dispatcher.frameScheduled) {
                                dispatcher.frameScheduled = true
                                dispatcher.choreographer.postFrameCallback(dispatcher.dispatchCallback)
                            }
                        }
                        // Cancellation here is handed the dispatcher and the callback, while the
                        // direct-post path below hands over this waiter instead.
                        cont.invokeOnCancellation(FrameCancelHandler(4, dispatcher, callback))
                    } else {
                        (source as Choreographer).postFrameCallback(callback)
                        cont.invokeOnCancellation(FrameCancelHandler(5, this@FrameWaiter, callback))
                    }
                }
            }
            else -> {
                val latch = guard as FrameLatch
                // If the latch is already open, there is no suspension and the frame is requested
                // at once.
                val open = synchronized(latch.lock) { latch.isOpen }
                if (!open) {
                    suspendCancellableCoroutine<Unit> { cont ->
                        synchronized(latch.lock) {
                            (latch.awaiters as ArrayList<Any?>).add(cont)
                        }
                        // The cancel handler receives both the latch and this continuation, the
                        // one that was added to its awaiters.
                        cont.invokeOnCancellation(LatchCancelHandler(4, latch, cont))
                    }
                }
                // The wrapped clock's result is returned unchanged.
                return (source as FrameClock).awaitFrame(onFrame)
            }
        }
    }
}
