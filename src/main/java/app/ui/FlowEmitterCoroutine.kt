package app.ui

import kotlinx.coroutines.flow.FlowCollector

/**
 * Fallback for a failed flow: emits `null` for variant 0 and an empty list otherwise.
 */
class FlowEmitterCoroutine(
    private val variant: Int,
) {
    suspend operator fun invoke(
        flowCollector: FlowCollector<Any?>,
        throwable: Throwable?,
    ) {
        // throwable is never read, so every failure of one variant gets the same fallback value.
        when (variant) {
            0 -> flowCollector.emit(null)
            else -> flowCollector.emit(emptyList<Any>())
        }
    }
}
