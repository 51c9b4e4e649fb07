package app.ui

import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.retryWhen

/** Relance le flux jusqu'à 5 fois, avec un délai exponentiel plafonné. */
fun <T> Flow<T>.retryWithBackoff(): Flow<T> = retryWhen { _, attempt ->
    delay(2_000L shl attempt.toInt().coerceAtMost(4))
    // The delays run 2, 4, 8, 16, then 32 s. The delay runs even before the final refusal.
    attempt < 5
}
