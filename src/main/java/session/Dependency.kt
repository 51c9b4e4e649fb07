/*
 * Pairs a CountDownLatch with a Subscriber that can be attached later.
 */
package session

import java.util.concurrent.CountDownLatch

import subscriber.Subscriber

data class Dependency(
    val latch: CountDownLatch,
    var subscriber: Subscriber? = null
)
