/*
 * Implements a Flow whose collect picks one of four behaviours by caseIndex. It can wrap the
 * collector for dashboard effects, wrap it in a summary collector, re-collect upstream under a
 * retry backoff, or bridge through a SummaryCollector and end quietly only on that collector's own
 * abort.
 */
package app.ui.compose

import app.actions.SummaryCollector
import app.ui.RetryBackoffCoroutine
import com.google.android.gms.internal.mlkit_genai_prompt.mj
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.internal.AbortFlowException

class RetryingFlow(
  val upstream: Flow<*>,
  val argument: Any?,
  val caseIndex: Int,
) : Flow<Any?> {

  override suspend fun collect(collector: FlowCollector<Any?>) {
    when (caseIndex) {
      0 -> {
        upstream.collect(DashboardEffectCollector(collector, argument as DashboardViewModel))
      }
      1 -> {
        upstream.collect(SummaryCollector(5, collector, argument as m0.g0_2))
      }
      2 -> {
        val backoff = argument as RetryBackoffCoroutine
        // failures is the count of earlier failed attempts handed to shouldRetry: 0 on the first
        // error, 1 on the second, and so on.
        var failures = 0L
        // Re-collect the upstream while the backoff allows another attempt
        while (true) {
          // A null result means upstream finished without error, so collection ends normally.
          val throwable = qh.u0_2.g(upstream as FlowAdapter, collector) as Throwable?
          if (throwable == null) {
            return
          }
          val canRetry = backoff.shouldRetry(collector, throwable, failures)
          if (!canRetry) {
            // When the backoff refuses, the last error is rethrown to the caller unchanged.
            throw throwable
          }
          failures++
        }
      }
      else -> {
        val stream = upstream as qh.s_2
        val bridge = SummaryCollector(8, argument as mj, collector)
        try {
          stream.collect(bridge)
        } catch (e: AbortFlowException) {
          // Only the abort raised by this collector ends collection quietly
          if (e.owner !== bridge) {
            throw e
          }
        }
      }
    }
  }
}
