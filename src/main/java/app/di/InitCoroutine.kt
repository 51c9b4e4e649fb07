/*
 * Reads the reminder switch and minutes once each and schedules the daily reminder; runCatching
 * swallows any failure.
 */
package app.di

import com.talrara.gestionfinancesperso.GestionFinancesApp
import kotlinx.coroutines.flow.first
import app.notify.DailyReminderScheduler

class InitCoroutine(private val owner: GestionFinancesApp) {
  suspend fun run() {
    runCatching {
      val enabled = owner.prefs.dailyReminderOn.first()
      // Unset minutes fall back to 1230.
      val minutes = owner.prefs.dailyReminderMinutes.first() ?: (20 * 60 + 30)
      DailyReminderScheduler.scheduleDailyReminder(owner, enabled, minutes)
    }
  }
}
