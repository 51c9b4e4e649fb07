package app.di

import com.talrara.gestionfinancesperso.GestionFinancesApp
import kotlinx.coroutines.flow.first
import app.notify.DailyReminderScheduler

class InitCoroutine(private val owner: GestionFinancesApp) {
  suspend fun run() {
    // Any exception while reading preferences or scheduling is caught here and not rethrown.
    runCatching {
      val enabled = owner.prefs.reminderEnabled.first()
      val hour = owner.prefs.reminderHour.first()
      DailyReminderScheduler.scheduleDailyReminder(owner, enabled, hour)
    }
  }
}
