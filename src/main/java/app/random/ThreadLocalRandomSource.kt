package app.random

import java.util.Random
import java.util.concurrent.ThreadLocalRandom

/**
 * A [RandomSource] that forwards directly to JVM [ThreadLocalRandom] with no further validation or checks.
 */
internal class ThreadLocalRandomSource : RandomSource() {
    /**
     * The returned instance belongs to the calling thread, so don't share it across threads.
     */
    override fun random(): Random {
        return ThreadLocalRandom.current()
    }
}
