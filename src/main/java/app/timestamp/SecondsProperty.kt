/*
 * Exposes a Timestamp's seconds as a function value, the first key in Timestamp ordering.
 */
package app.timestamp

object SecondsProperty : Function1<Timestamp, Long> {
    override fun invoke(t: Timestamp): Long = t.seconds
}
