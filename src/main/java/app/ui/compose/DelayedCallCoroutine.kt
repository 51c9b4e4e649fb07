package app.ui.compose

import androidx.compose.foundation.ScrollState

/** Ramène le défilement en haut du contenu. */
internal class DelayedCallCoroutine(
    private val kind: Int,
    private val delayScope: ScrollState,
) {
    /**
     * Suspends until the scroll animation back to offset 0 has finished.
     */
    suspend fun run() {
        delayScope.animateScrollTo(0)
    }
}
