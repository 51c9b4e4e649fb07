/*
 * Exposes a Timestamp's nanoseconds as a function value, the second key in Timestamp ordering.
 */
package app.timestamp

object NanosecondsProperty : Function1<Timestamp, Int> {
    override fun invoke(t: Timestamp): Int = t.nanoseconds
}
