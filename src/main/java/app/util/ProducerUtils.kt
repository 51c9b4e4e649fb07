/*
 * Suspends a producer coroutine until its channel is closed or the coroutine is cancelled, then
 * runs the cleanup block.
 */
package app.util

import kotlin.coroutines.resume
import kotlinx.coroutines.Job
import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.suspendCancellableCoroutine

/** Suspends until this producer's channel is closed, then runs [block]. */
suspend fun ProducerScope<*>.awaitClose2(
    block: () -> Unit
) {
    // The producer scope must be the Job of the calling coroutine.
    check(kotlin.coroutines.coroutineContext[Job] === this) { "awaitClose() can only be invoked from the producer context" }
    try {
        suspendCancellableCoroutine<Unit> { cont ->
            invokeOnClose { cont.resume(Unit) }
        }
    } finally {
        // Runs on both normal close and cancellation.
        block()
    }
}
