package app.entry

/**
 * Four-value tuple.
 */
data class Quad<A, B, C, D>(val first: A, val second: B, val third: C, val fourth: D)
