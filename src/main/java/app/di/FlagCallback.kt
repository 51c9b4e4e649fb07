/*
 * Collects boolean flags: with kind 0, each value is wrapped with the app's analytics measurement
 * object in a d7_2 and passed to that object's c; any other kind registers for push only on true.
 */
package app.di

import com.google.android.gms.internal.measurement.d7_2
import com.talrara.gestionfinancesperso.GestionFinancesApp
import kotlinx.coroutines.flow.FlowCollector

class FlagCallback(private val kind: Int, private val app: GestionFinancesApp) : FlowCollector<Any?> {
  override suspend fun emit(value: Any?) {
    when (kind) {
      0 -> {
        val enabled = value as Boolean
        val measurement = app.analytics.firebaseAnalytics.a
        measurement.c(d7_2(measurement, enabled))
      }
      else -> if (value as Boolean) app.pushRegistrar.register(null)
    }
  }
}
