/*
 * Stores each emitted session config in the shared AtomicReference, so readers of it see the
 * latest emitted value.
 */
package app.session

import java.util.concurrent.atomic.AtomicReference
import kotlinx.coroutines.flow.FlowCollector

internal class AtomicSetCollector(private val target: AtomicReference<SessionConfig>) : FlowCollector<SessionConfig> {
    override suspend fun emit(value: SessionConfig) {
        target.set(value)
    }
}
