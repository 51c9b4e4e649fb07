package app.lifecycle

import androidx.compose.runtime.ProduceStateScope
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow

/**
 * Block that collects [flow] into [state] through a [StateCollector];
 * variant 0 uses collector mode 1, every other variant mode 3.
 */
internal fun <T> collectIntoState(
    flow: Flow<T>,
    state: ProduceStateScope<T>,
    variant: Int,
): suspend CoroutineScope.() -> Unit {
    // Only variant 0 selects mode 1. Any other value, including negatives, selects mode 3.
    val mode = if (variant == 0) 1 else 3
    return { flow.collect(StateCollector(state, mode)) }
}
