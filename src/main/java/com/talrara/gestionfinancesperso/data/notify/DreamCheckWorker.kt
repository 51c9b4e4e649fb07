package com.talrara.gestionfinancesperso.data.notify

import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import androidx.core.app.NotificationCompat
import androidx.datastore.preferences.core.edit
import androidx.work.CoroutineWorker
import androidx.work.WorkerParameters
import app.flow.PreferencesRepository
import com.talrara.gestionfinancesperso.R
import dagger.hilt.EntryPoint
import dagger.hilt.InstallIn
import dagger.hilt.android.EntryPointAccessors
import dagger.hilt.components.SingletonComponent
import java.util.Calendar
import java.util.Locale
import kotlinx.coroutines.flow.first

/**
 * The daily dream check, queued by ReminderStore: once a month has ended, it reminds the user to
 * review it, once per month and only while that month is not reviewed.
 */
class DreamCheckWorker(context: Context, params: WorkerParameters) : CoroutineWorker(context, params) {

    @EntryPoint
    @InstallIn(SingletonComponent::class)
    interface DreamCheckEntryPoint {
        fun preferencesRepository(): PreferencesRepository
    }

    override suspend fun doWork(): Result {
        val prefs = EntryPointAccessors.fromApplication(applicationContext, DreamCheckEntryPoint::class.java).preferencesRepository()
        val period = previousMonth(System.currentTimeMillis())
        // A month that ended before the install was never the user's to review.
        val installed = applicationContext.packageManager.getPackageInfo(applicationContext.packageName, 0).firstInstallTime
        if (period < String.format(Locale.ROOT, "%tY-%<tm", installed)) return Result.success()
        if (period in prefs.dreamReviewedPeriods.first() || period in prefs.dreamNotifiedPeriods.first()) return Result.success()
        val tap = applicationContext.packageManager.getLaunchIntentForPackage(applicationContext.packageName)
        val notification = NotificationCompat.Builder(applicationContext, "dream_daf")
            .setSmallIcon(android.R.drawable.ic_popup_reminder)
            .setContentTitle(applicationContext.getString(R.string.dream_review_title))
            .setContentText(applicationContext.getString(R.string.dream_review_text))
            .setContentIntent(tap?.let { PendingIntent.getActivity(applicationContext, 0, it, PendingIntent.FLAG_IMMUTABLE) })
            .setAutoCancel(true)
            .build()
        applicationContext.getSystemService(NotificationManager::class.java)?.notify(NOTIFICATION_ID, notification)
        prefs.dataStore.edit {
            it[PreferencesRepository.DREAM_NOTIFIED_PERIODS] = (it[PreferencesRepository.DREAM_NOTIFIED_PERIODS] ?: emptySet()) + period
        }
        return Result.success()
    }

    private companion object {
        const val NOTIFICATION_ID = 2002

        /** The month before the given instant, as "yyyy-MM". */
        fun previousMonth(nowMs: Long): String {
            val cal = Calendar.getInstance().apply { timeInMillis = nowMs; add(Calendar.MONTH, -1) }
            return String.format(Locale.ROOT, "%04d-%02d", cal.get(Calendar.YEAR), cal.get(Calendar.MONTH) + 1)
        }
    }
}
