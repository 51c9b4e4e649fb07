/*
 * Wraps a given coroutine context as a scope that can be closed like any AutoCloseable, cancelling
 * the context's Job.
 */
package app.viewmodel

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlin.coroutines.CoroutineContext

class CloseableCoroutineScope(
    override val coroutineContext: CoroutineContext,
) : CoroutineScope, AutoCloseable {
    override fun close() {
        // If the context holds no Job, close() does nothing.
        val job = coroutineContext[Job]
        job?.cancel()
    }
}
