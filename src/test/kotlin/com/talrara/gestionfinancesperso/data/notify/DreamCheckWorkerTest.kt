/*
 * Runs DreamCheckWorker once through a fresh WorkManager, with the install time set on the package
 * info, and counts the notifications it leaves on the dream_daf channel. Before each run the
 * notified and reviewed periods are removed and all notifications are cancelled, so only this
 * run's post is counted. An install made now gives none, and one made 70 days ago gives one.
 */
package com.talrara.gestionfinancesperso.data.notify

import android.app.NotificationManager
import android.os.Looper
import androidx.datastore.preferences.core.edit
import androidx.test.core.app.ApplicationProvider
import androidx.work.OneTimeWorkRequest
import app.flow.PreferencesRepository
import com.talrara.gestionfinancesperso.GestionFinancesApp
import com.talrara.gestionfinancesperso.freshWorkManager
import com.talrara.gestionfinancesperso.idleUntil
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The daily dream check: it tells of the month that ended, unless the app was installed after it. */
@RunWith(RobolectricTestRunner::class)
class DreamCheckWorkerTest {
    private val app get() = ApplicationProvider.getApplicationContext<GestionFinancesApp>()

    /** Runs the check on an install made at [installedMs] and returns the dream notifications it leaves. */
    private fun checkInstalledAt(installedMs: Long): Int {
        // Robolectric's package info is changed in place, so the worker sees this value as the
        // first install time.
        shadowOf(app.packageManager).getInternalMutablePackageInfo(app.packageName).firstInstallTime = installedMs
        // No month told or reviewed yet.
        runBlocking { app.prefs.dataStore.edit { it.remove(PreferencesRepository.DREAM_NOTIFIED_PERIODS); it.remove(PreferencesRepository.DREAM_REVIEWED_PERIODS) } }
        val manager = app.getSystemService(NotificationManager::class.java)!!
        // freshWorkManager replaces any instance left by another test in this process, so this
        // request runs on this app.
        val workManager = freshWorkManager(app)
        manager.cancelAll()
        val request = OneTimeWorkRequest.Builder(DreamCheckWorker::class.java).build()
        workManager.enqueue(request)
        // Polls until the request is finished, for 30 s at most through idleUntil.
        idleUntil { workManager.getWorkInfoById(request.id).get()?.state?.isFinished == true }
        // One more idle lets work still queued on the main looper post its notification before the
        // count.
        shadowOf(Looper.getMainLooper()).idle()
        return shadowOf(manager).allNotifications.count { it.channelId == "dream_daf" }
    }

    @Test
    fun aFreshInstallIsNotToldOfTheMonthBefore() {
        // Installed now, the month that ended came before the install, so nothing is told.
        assertEquals(0, checkInstalledAt(System.currentTimeMillis()))
    }

    @Test
    fun anInstallOfEarlierMonthsIsToldTheMonthEnded() {
        // 70 days back always lies before the start of the month that just ended, since that start
        // is never more than 62 days away.
        assertEquals(1, checkInstalledAt(System.currentTimeMillis() - 70L * 24 * 3600 * 1000))
    }
}
