/*
 * Runs one startup job chosen by kind: reading the first stored pay cycle, copying it into
 * CycleCalendar.defaultCycle within 800 ms, or collecting the pay-cycle, analytics and sign-in
 * flows into their collectors.
 */
package app.di

import com.talrara.gestionfinancesperso.GestionFinancesApp
import app.cycle.CycleCalendar
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.withTimeoutOrNull
import app.finance.PayCycle

class StartupCoroutine(private val kind: Int, private val app: GestionFinancesApp) {

  suspend fun run(): Any? {
    return when (kind) {
      0 -> app.prefs.payCycle.first()
      1 -> {
        // Reuses the kind 0 read; on timeout this yields null and defaultCycle keeps its old
        // value.
        val default = withTimeoutOrNull(800L) { StartupCoroutine(0, app).run() } as PayCycle?
        if (default != null) {
          CycleCalendar.defaultCycle = default
          Unit
        } else {
          null
        }
      }
      2 -> app.prefs.payCycle.collect(StateSetter)
      3 -> app.prefs.analyticsEnabled.collect(FlagCallback(0, app))
      else -> app.identity.signedIn.collect(FlagCallback(1, app))
    }
  }
}
