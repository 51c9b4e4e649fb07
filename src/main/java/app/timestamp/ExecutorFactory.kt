/*
 * Supplies, through d_2, a value built from one of four executors taken from a container. Kind
 * picks which j9 class is paired with Executor for the container.g lookup, and the executor is
 * then passed to d0_2.l. Any kind other than 0 to 2 takes the j9.d_2 path. The companion also
 * holds the range check that the Timestamp constructor runs.
 */
package app.timestamp

import messaging.t_2
import java.util.concurrent.Executor
import nh.d0_2
import s9.d_2
import s9.o_2

class ExecutorFactory(
    val kind: Int
) : d_2 {
    override fun d(container: t_2): Any? {
        return when (kind) {
            0 -> {
                val executor: Executor = container.g(o_2(j9.a_2::class.java, Executor::class.java))
                d0_2.l(executor)
            }
            1 -> {
                val executor: Executor = container.g(o_2(j9.c_2::class.java, Executor::class.java))
                d0_2.l(executor)
            }
            2 -> {
                val executor: Executor = container.g(o_2(j9.b_2::class.java, Executor::class.java))
                d0_2.l(executor)
            }
            else -> {
                val executor: Executor = container.g(o_2(j9.d_2::class.java, Executor::class.java))
                d0_2.l(executor)
            }
        }
    }

    /**
     * Four shared instances, one for each kind.
     */
    companion object {
        @JvmField
        val FIRST_DISPATCHER = ExecutorFactory(0)

        @JvmField
        val SECOND_DISPATCHER = ExecutorFactory(1)

        @JvmField
        val THIRD_DISPATCHER = ExecutorFactory(2)

        @JvmField
        val FOURTH_DISPATCHER = ExecutorFactory(3)

        /**
         * Both ranges are inclusive, so nanoseconds must stay below one second: 1_000_000_000
         * fails and 999_999_999 passes.
         */
        @JvmStatic
        fun checkRange(nanoseconds: Int, seconds: Long) {
            require(nanoseconds in 0..999999999) {
                "Timestamp nanoseconds out of range: $nanoseconds"
            }
            require(seconds in -62_135_596_800..253_402_300_799) {
                "Timestamp seconds out of range: $seconds"
            }
        }
    }
}
