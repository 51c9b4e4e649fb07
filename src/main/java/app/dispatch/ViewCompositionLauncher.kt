package app.dispatch

import android.view.View
import app.input.SessionRequest
import app.session.SessionMutexScope
import app.text.TextInputHost
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.coroutineScope
import java.util.concurrent.atomic.AtomicReference

/** Coroutine scope bound to a view; a session started for a request runs until it is cancelled. */
class ViewCompositionLauncher(
    val view: View,
    val windowInfo: TextInputHost,
    val scope: CoroutineScope
) : CoroutineScope by scope {

    /**
     * Holds the session job handed to the mutex scope. It starts empty.
     */
    val pendingJob = AtomicReference<Any?>(null)

    /**
     * The Nothing return type means this never returns normally; it can only end by throwing, such
     * as on cancellation.
     */
    suspend fun runComposition(request: SessionRequest): Nothing {
        val initializer = SessionInitializer(2, request, this)
        val body = SessionBody(this, null, 0)
        coroutineScope(SessionMutexScope(initializer, pendingJob, body, null))
    }
}
