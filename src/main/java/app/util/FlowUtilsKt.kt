package app.util

import app.input.EventBus
import app.input.Phase
import app.input.ReportScope
import kotlinx.coroutines.isActive
import kotlin.coroutines.coroutineContext

// Keeps awaiting final-phase states as long as any item is still loading.
suspend fun EventBus.emitFinal() {
    // When nothing is loading, no Final phase is set at all.
    if (stateIn.value.items.any { it.isLoading }) {
        do {
            val state = setState(Phase.Final)
        } while (state.items.any { it.isLoading })
    }
}

suspend fun ReportScope.collectWithContext(block: suspend EventBus.() -> Unit) {
    // Captured before runWithContext so the loop checks the caller's job, running block until it
    // is cancelled.
    val context = coroutineContext
    runWithContext {
        while (context.isActive) {
            block()
        }
    }
}
