package app.notify

import android.content.Context
import androidx.work.ExistingPeriodicWorkPolicy
import androidx.work.PeriodicWorkRequestBuilder
import androidx.work.WorkManager
import com.talrara.gestionfinancesperso.data.notify.DailyEntryReminderWorker
import java.util.Calendar
import java.util.concurrent.TimeUnit

/** Schedules, or cancels, the daily reminder to note the day's entries. */
object DailyReminderScheduler {
    const val WORK_NAME = "daily_entry_reminder"

    /** [minutesOfDay] is the reminder time in minutes after midnight, e.g. 20 * 60 + 30 for 20:30. */
    fun scheduleDailyReminder(context: Context, enabled: Boolean, minutesOfDay: Int) {
        val workManager = WorkManager.getInstance(context)
        if (!enabled) {
            workManager.cancelUniqueWork(WORK_NAME)
            return
        }
        val now = Calendar.getInstance()
        val next = (now.clone() as Calendar).apply {
            set(Calendar.HOUR_OF_DAY, minutesOfDay.coerceIn(0, 24 * 60 - 1) / 60)
            set(Calendar.MINUTE, minutesOfDay.coerceIn(0, 24 * 60 - 1) % 60)
            set(Calendar.SECOND, 0)
            set(Calendar.MILLISECOND, 0)
            // A time already past today starts tomorrow.
            if (!after(now)) add(Calendar.DAY_OF_MONTH, 1)
        }
        val request = PeriodicWorkRequestBuilder<DailyEntryReminderWorker>(1, TimeUnit.DAYS)
            .setInitialDelay(next.timeInMillis - now.timeInMillis, TimeUnit.MILLISECONDS)
            .build()
        workManager.enqueueUniquePeriodicWork(WORK_NAME, ExistingPeriodicWorkPolicy.UPDATE, request)
    }
}
