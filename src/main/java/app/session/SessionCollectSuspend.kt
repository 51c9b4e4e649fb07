package app.session

import java.util.concurrent.atomic.AtomicReference
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.first

/** Kind 0 keeps [destination] set to every emitted config; any other kind returns the first config. */
private class SessionCollectSuspend(
    private val session: Session,
    private val destination: AtomicReference<SessionConfig>,
    private val kind: Int,
) : suspend (CoroutineScope) -> Any? {
    override suspend fun invoke(scope: CoroutineScope): Any? =
        when (kind) {
            // collect returns only when the flow completes, updating destination on every emission
            // meanwhile; the result is then Unit.
            0 -> session.configFlow().collect(AtomicSetCollector(destination))
            else -> session.configFlow().first()
        }
}
