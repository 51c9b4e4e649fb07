/*
 * Implements one suspend function object whose body is picked by caseIndex, so one class serves
 * fifteen numbered cases plus a fallback. Each case casts the invocation receiver and some of the
 * three captures to the types that branch expects, so the constructor arguments must match the
 * chosen index or invoke throws a ClassCastException. Branches include overview emission,
 * busy-flag wrapping, a message handed to an actor, a directory-watching producer, view-model
 * refresh, a bring-into-view request queue and a lock-guarded sync of observed states. Case 9
 * returns the awaited acknowledgement; every other branch returns Unit.
 */
package app.flow2

import android.net.Uri
import android.view.InputEvent
import app.account.Account
import app.credit.LoanViewModel2
import app.norrodor.NorroDorViewModel
import app.overview.OverviewViewModel
import com.google.android.gms.internal.mlkit_genai_prompt.mj
import java.io.File
import java.util.concurrent.CancellationException
import java.util.concurrent.atomic.AtomicInteger
import kotlin.coroutines.resume
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.channels.ClosedSendChannelException
import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext

/**
 * The captures are nullable vars so each case can use any subset of them; unused slots are
 * ignored, and case 3 ignores the receiver entirely.
 */
@Suppress("UNCHECKED_CAST")
class MultiCaseSuspendLambda(
    private val caseIndex: Int,
    private var capture1: Any?,
    private var capture2: Any?,
    private var capture3: Any?,
) : suspend (Any?) -> Any? {

    /**
     * An index outside 0 to 14 falls to the else branch, which treats the third capture as an
     * OverviewViewModel.
     */
    override suspend fun invoke(receiver: Any?): Any? {
        when (caseIndex) {
            0 -> {
                val scope = receiver as l0.p7_2
                val block = capture2 as u.g0_2
                // The block gets the result of mf.m_2 built from selector 22, the receiver and the
                // third capture; case 1 does the same with selector 23 and other types.
                block.invoke(mf.m_2(22, scope, capture3 as u.l0_2))
                return Unit
            }

            1 -> {
                val scope = receiver as u.j1_2
                val block = capture2 as u.g0_2
                block.invoke(mf.m_2(23, scope, capture3 as u.k1_2))
                return Unit
            }

            2 -> {
                val scrollScope = receiver as u.u0_2
                val logic = capture2 as u.k1_2
                // The receiver is stored on logic before the block runs, so code reached through
                // logic sees the current scope; the block itself is given logic.i, not the
                // receiver.
                logic.h = scrollScope
                val block = capture3 as suspend (u.j1_2) -> Any?
                block(logic.i)
                return Unit
            }

            3 -> {
                val block = capture1 as suspend u.r0_2.(g1.c_2) -> Any?
                val pressScope = capture2 as u.r0_2
                // The position is read from the third capture and rewrapped as g1.c_2, and the
                // block runs with pressScope as its receiver.
                val position = (capture3 as t1.p_2).c
                block(pressScope, g1.c_2(position))
                return Unit
            }

            4 -> {
                val spec = capture2 as y5.p_2
                val tracker = capture1 as o3.f_2
                val controllers = tracker.b as List<v5.c_2>
                // Only tracker controllers whose b check accepts spec become flows; if none match,
                // the combined flow is built from an empty array.
                val flows = controllers.filter { it.b(spec) }.map { qh.u0_2.f(t.c_2(it, null, 3)) }
                val combined = qh.u0_2.k(af.n2_2(flows.toList().toTypedArray(), 5))
                // collect suspends until the combined flow completes, so this case lasts as long
                // as its sources.
                combined.collect(cf.n_2(10, capture3 as u5.e_2, spec))
                return Unit
            }

            5 -> {
                val collector = receiver as FlowCollector<Any?>
                val account = capture3 as Account
                // One overview is emitted and the branch returns, so a flow built from it
                // completes after a single value.
                collector.emit(account.repository.loadOverview())
                return Unit
            }

            6 -> {
                val busy = (capture2 as Account).busy
                // busy goes true before the block and back to false in the finally, even when the
                // block throws or is cancelled.
                busy.value = true
                val block = capture3 as suspend () -> Any?
                try {
                    block()
                } finally {
                    busy.value = false
                }
                return Unit
            }

            7 -> {
                val measurement = (capture1 as w4.a_2).a
                val url = capture2 as Uri
                val event = capture3 as InputEvent
                // The URI and input event are passed straight to measurement.e; its result is
                // dropped.
                measurement.e(url, event)
                return Unit
            }

            8 -> {
                val store = capture3 as x3.x_2
                val collector = receiver as FlowCollector<Any?>
                // The start state is read on the store's context; x3.c_2 emits its value and then
                // streams updates, while x3.i0 ends the flow without emitting.
                val startState = withContext(store.c.g(), x3.k_2(store, null, 2)) as x3.z0_2
                if (startState is x3.c_2) {
                    collector.emit(startState.b)
                } else {
                    if (startState is x3.a1_2) {
                        // Meeting this state here fails the flow instead of emitting anything.
                        throw IllegalStateException("This is a bug in DataStore. Please file a bug at: https://issuetracker.google.com/issues/new?component=907884&template=1466542")
                    }
                    if (startState is x3.s0_2) {
                        // A failed start state rethrows the exception it stores.
                        throw startState.b
                    }
                    if (startState is x3.i0) {
                        return Unit
                    }
                }
                // The updates are built from the store's cached states, limited, filtered against
                // startState and mapped through x3.l_2; emitAll forwards each item until that
                // stream ends.
                val cachedStates = store.h.a
                val started = qh.s_2(x3.k_2(store, null, 0), cachedStates)
                val limited = af.l2_2(started, mj(2, 8, null), 3)
                val filtered = qh.s_2(limited, a4.j_2(startState, null, 16))
                val mapped = af.n2_2(filtered, 6)
                val updates = qh.q_2(mapped, x3.l_2(store, null))
                collector.emitAll(updates)
                return Unit
            }

            9 -> {
                val store = capture2 as x3.x_2
                val scope = receiver as CoroutineScope
                // The branch suspends on ack at the end, so it returns whatever value ack
                // completes with, or throws its failure.
                val ack = CompletableDeferred<Any?>()
                val currentState = store.h.b()
                val message = x3.k0_2(capture3 as suspend (Any?) -> Any?, ack, currentState, scope.coroutineContext)
                val actor = store.l
                // A closed result rethrows its cause, or a ClosedSendChannelException when there
                // is none; an ph.n_2 result fails the check.
                val result = (actor.c as ph.h_2).j(message)
                if (result is ph.m_2) {
                    throw (ph.o_2.a(result) ?: ClosedSendChannelException("Channel was closed normally"))
                }
                if (result is ph.n_2) {
                    throw IllegalStateException("Check failed.")
                }
                // Only the first pending message starts the consumer
                if (((actor.d as q5.c_2).a as AtomicInteger).getAndIncrement() == 0) {
                    // The counter is raised for every message, so a launch happens only when it
                    // moves from zero.
                    nh.d0_2.x(actor.a as CoroutineScope, null, t.c_2(actor, null, 11), 3)
                }
                return ack.await()
            }

            10 -> {
                val scope = receiver as ProducerScope<Any?>
                val file = capture3 as File
                val observer = ve.k_2(6, file, scope)
                // parentFile is null for a bare relative name such as a file with no directory
                // part, and the !! then throws.
                val parentFile = file.parentFile!!
                // The canonical path keys the shared map, so different spellings of one directory
                // share a single observer.
                val path = parentFile.canonicalFile.path
                // One shared observer per parent directory; it starts watching with its first listener
                synchronized(x3.r0_2.b) {
                    val observers = x3.r0_2.c
                    val shared = observers.getOrPut(path) { x3.r0_2(path) } as x3.r0_2
                    shared.a.add(observer)
                    if (shared.a.size == 1) {
                        shared.startWatching()
                    }
                }
                val registration = oh.c_2(1, path, observer)
                // One Unit is sent right after registering, giving a collector an initial signal
                // before any change.
                scope.send(Unit)
                // The producer stays suspended until its channel closes or is cancelled, then runs
                // the callback built from the registration.
                scope.awaitClose(s4.q_2(registration, 9))
                return Unit
            }

            11 -> {
                val vm = capture3 as LoanViewModel2
                val uiState = vm.uiState
                val repository = vm.repository
                // Entries are stored on the view model before the overview loads, and the update
                // lambda reads them from there.
                vm.entries = qh.u0_2.p(repository.observeEntries())
                val overview = repository.loadOverview()
                // Each title is passed through kh.n_2 with the separator " · ", titles rejected by
                // C are dropped, and duplicates by the h8 key are removed.
                uiState.update { state ->
                    val titles = vm.entries
                        .map { kh.n_2.U(kh.n_2.S(it.title, " \u00b7 ")).toString() }
                        .filter { !kh.n_2.C(it) }
                        .distinctBy { h8.d1_2.a(it) }
                    state.copy(titles = titles, overview = overview)
                }
                // Any exception from count yields a null pendingCount instead of ending the
                // branch; because it is a second update, observers can see titles before the
                // count.
                val pendingCount = runCatching { vm.stats.count() }.getOrNull()
                uiState.update { it.copy(pendingCount = pendingCount) }
                return Unit
            }

            12 -> {
                val vm = capture2 as NorroDorViewModel
                val sender = vm.sender
                // The selected name read from settings is sent together with the captured string.
                val selectedName = qh.u0_2.p(vm.repository.settings.selectedName)
                sender.send(selectedName, capture3 as String)
                return Unit
            }

            13 -> {
                val node = capture1 as z.f_2
                val responder = node.E
                val localRect = z.e_2(node, capture2 as z1.y0_2, capture3 as () -> g1.d_2?)
                // The branch suspends only when bounds exist and the responder's I0 check against
                // L rejects them; otherwise it returns at once.
                val bounds = localRect.invoke() as g1.d_2?
                if (bounds != null && !responder.I0(bounds, responder.L)) {
                    suspendCancellableCoroutine<Unit> { continuation ->
                        val request = u.h_2(localRect, continuation)
                        val requests = responder.H
                        val queue = requests.a as q0.d_2
                        // Bounds are read again inside the suspension; null resumes immediately
                        // without queueing.
                        val requestBounds = localRect.invoke() as g1.d_2?
                        if (requestBounds == null) {
                            continuation.resume(Unit)
                        } else {
                            // The cancellation handler is registered before the request enters the
                            // queue.
                            continuation.invokeOnCancellation(mf.m_2(20, requests, request))
                            // Insert after the last queued request whose bounds contain these bounds
                            var index = IntProgression.fromClosedRange(0, queue.c - 1, 1).last
                            var inserted = false
                            if (index >= 0) {
                                while (true) {
                                    val otherBounds = (queue.a[index] as u.h_2).a.invoke() as g1.d_2?
                                    if (otherBounds != null) {
                                        val intersection = requestBounds.e(otherBounds)
                                        // The intersection equals the new bounds when they lie
                                        // inside the other request's, e.g. 10,10 to 20,20 inside
                                        // 0,0 to 100,100, so the request goes right after that
                                        // one.
                                        if (intersection == requestBounds) {
                                            index++
                                            queue.a(index, request)
                                            inserted = true
                                            break
                                        }
                                        // When the intersection matches neither rectangle, the two
                                        // only partly overlap or are disjoint, and every request
                                        // from the end down to index is cancelled before scanning
                                        // continues.
                                        if (intersection != otherBounds) {
                                            val cause = CancellationException("bringIntoView call interrupted by a newer, non-overlapping call")
                                            var position = queue.c - 1
                                            if (position >= index) {
                                                while (true) {
                                                    (queue.a[position] as u.h_2).b.cancel(cause)
                                                    if (position == index) {
                                                        break
                                                    }
                                                    position--
                                                }
                                            }
                                        }
                                    }
                                    if (index == 0) {
                                        break
                                    }
                                    index--
                                }
                            }
                            if (!inserted) {
                                // With no enclosing request found, the new request goes to the
                                // front.
                                queue.a(0, request)
                            }
                            if (!responder.M) {
                                // J0 is called only when the responder's M flag is false.
                                responder.J0()
                            }
                        }
                    }
                }
                return Unit
            }

            14 -> {
                val connection = receiver as z4.b0_2
                // When connection.d() is true, nothing is synced.
                if (connection.d()) {
                    return Unit
                }
                val tracker = capture3 as z4.k0_2
                val states = tracker.h
                val lock = states.e
                lock.lock()
                try {
                    // f is true for the duration of the sync and is reset in the finally, while
                    // the outer lock is still held.
                    states.f = true
                    var operations: Array<z4.j_2>?
                    val stateLock = states.a
                    stateLock.lock()
                    try {
                        // The d flag is consumed under stateLock; each slot counts as observed
                        // when b[i] is above zero, and only slots differing from c get ADD or
                        // REMOVE, e.g. b=[2,0] with c=[false,true] gives [ADD, REMOVE].
                        if (states.d) {
                            states.d = false
                            val length = states.b.size
                            operations = Array(length) { z4.j_2.NO_OP }
                            var changed = false
                            for (i in 0 until length) {
                                val observed = states.b[i] > 0L
                                val current = states.c
                                val operation: z4.j_2
                                if (observed != current[i]) {
                                    current[i] = observed
                                    operation = if (observed) z4.j_2.ADD else z4.j_2.REMOVE
                                    changed = true
                                } else {
                                    operation = z4.j_2.NO_OP
                                }
                                operations[i] = operation
                            }
                            if (!changed) {
                                // With no change, operations is nulled so the connection is not
                                // called.
                                operations = null
                            }
                        } else {
                            operations = null
                        }
                    } finally {
                        stateLock.unlock()
                    }
                    try {
                        if (operations != null && operations.isNotEmpty()) {
                            // The operations are applied outside stateLock but still under the
                            // outer lock, in IMMEDIATE mode.
                            connection.c(z4.a0_2.IMMEDIATE, z4.j0(operations, tracker, connection, null))
                        }
                    } finally {
                        states.f = false
                    }
                } finally {
                    lock.unlock()
                }
                return Unit
            }

            else -> {
                val collector = receiver as FlowCollector<Any?>
                val vm = capture3 as OverviewViewModel
                // Same as case 5, but the repository comes from an OverviewViewModel.
                collector.emit(vm.repository.loadOverview())
                return Unit
            }
        }
    }
}
