package reminder

import android.content.Context
import androidx.work.ExistingPeriodicWorkPolicy
import androidx.work.PeriodicWorkRequestBuilder
import androidx.work.WorkManager
import com.talrara.gestionfinancesperso.data.notify.DreamCheckWorker
import dagger.hilt.android.qualifiers.ApplicationContext
import java.util.concurrent.TimeUnit
import javax.inject.Inject
import javax.inject.Singleton

/** Schedules the app's background reminders. */
@Singleton
class ReminderStore @Inject constructor(@ApplicationContext private val context: Context) {
    /** The daily dream check; scheduling it again keeps the one already queued. */
    fun scheduleDreamReminder() {
        val request = PeriodicWorkRequestBuilder<DreamCheckWorker>(1, TimeUnit.DAYS).build()
        WorkManager.getInstance(context).enqueueUniquePeriodicWork("dream_check", ExistingPeriodicWorkPolicy.KEEP, request)
    }
}
