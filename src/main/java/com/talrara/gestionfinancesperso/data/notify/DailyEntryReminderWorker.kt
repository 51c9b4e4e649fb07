package com.talrara.gestionfinancesperso.data.notify

import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import androidx.core.app.NotificationCompat
import androidx.work.CoroutineWorker
import androidx.work.WorkerParameters
import app.flow.PreferencesRepository
import com.talrara.gestionfinancesperso.R
import dagger.hilt.EntryPoint
import dagger.hilt.InstallIn
import dagger.hilt.android.EntryPointAccessors
import dagger.hilt.components.SingletonComponent
import kotlinx.coroutines.flow.first

/** The daily reminder to note the day's entries, queued by DailyReminderScheduler. */
class DailyEntryReminderWorker(context: Context, params: WorkerParameters) : CoroutineWorker(context, params) {

    @EntryPoint
    @InstallIn(SingletonComponent::class)
    interface ReminderEntryPoint {
        fun preferencesRepository(): PreferencesRepository
    }

    override suspend fun doWork(): Result {
        val prefs = EntryPointAccessors.fromApplication(applicationContext, ReminderEntryPoint::class.java).preferencesRepository()
        // The switch may have been turned off since the work was queued.
        if (!prefs.dailyReminderOn.first()) return Result.success()
        val tap = applicationContext.packageManager.getLaunchIntentForPackage(applicationContext.packageName)
        val notification = NotificationCompat.Builder(applicationContext, "dream_daf")
            .setSmallIcon(android.R.drawable.ic_popup_reminder)
            .setContentTitle(applicationContext.getString(R.string.daily_reminder_title))
            .setContentText(applicationContext.getString(R.string.daily_reminder_text))
            .setContentIntent(tap?.let { PendingIntent.getActivity(applicationContext, 0, it, PendingIntent.FLAG_IMMUTABLE) })
            .setAutoCancel(true)
            .build()
        applicationContext.getSystemService(NotificationManager::class.java)?.notify(NOTIFICATION_ID, notification)
        return Result.success()
    }

    private companion object {
        const val NOTIFICATION_ID = 2001
    }
}
