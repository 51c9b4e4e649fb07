/*
 * Runs RistourneReminderWorker through WorkManager with reminder input data. It checks the posted
 * notification and the intent its tap would send, then hands that intent to DreamIntentHandler as
 * the activity would. The tap must carry the target, group and period, which end up as the pending
 * reminder. That state is process-wide and is cleared after the test.
 */
package com.talrara.gestionfinancesperso.data.notify

import android.app.Application
import android.app.NotificationManager
import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import androidx.work.Configuration
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkInfo
import androidx.work.WorkManager
import androidx.work.impl.WorkManagerImpl
import androidx.work.workDataOf
import app.notify.DreamIntentHandler
import app.notify.RistourneReminderLoader
import navigation.DreamIntentType
import org.junit.Assert.assertEquals
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class RistourneReminderWorkerTest {
    /** The tap's target is process-wide; the next activity test must not open the evdalia screen. */
    @After fun clearPendingTarget() { DreamIntentHandler.dreamState.value = null; app.notify.RistourneReminderLoader.pendingReminder.value = null }

    @Test
    fun theReminderIsPostedAndItsTapCarriesTheReminder() {
        val context = ApplicationProvider.getApplicationContext<Application>()
        // WorkManager is a process-wide singleton: an earlier test's app may have started one.
        WorkManagerImpl.setDelegate(null)
        WorkManager.initialize(context, Configuration.Builder().build())
        // These input keys are what the worker reads; rr_period goes in as an Int.
        val request = OneTimeWorkRequest.Builder(RistourneReminderWorker::class.java)
            .setInputData(workDataOf(
                "rr_id" to "r1", "rr_group" to "g1", "rr_name" to "Tontine du quartier", "rr_kind" to "REMINDER",
                "rr_period" to 3, "rr_template" to "Bonjour {Nom}, la cotisation est due.", "rr_at" to 1_700_000_000_000L,
            ))
            .build()
        val workManager = WorkManager.getInstance(context)
        workManager.enqueue(request)
        var state = workManager.getWorkInfoById(request.id).get()?.state
        // Up to 100 rounds, 50 ms apart, idling the main looper each time; once the work has
        // finished, the remaining rounds do nothing.
        repeat(100) {
            if (state?.isFinished == true) return@repeat
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(50)
            state = workManager.getWorkInfoById(request.id).get()?.state
        }
        // The final state is asserted, so a timeout shows as the state the work was left in.
        assertEquals(WorkInfo.State.SUCCEEDED, state)

        // single() also requires that exactly one notification was posted.
        val notification = shadowOf(context.getSystemService(NotificationManager::class.java)).allNotifications.single()
        assertEquals("ristourne", notification.channelId)
        // android.title is the extras key of the notification title, which carries the group name.
        assertEquals("Tontine du quartier", notification.extras.getString("android.title"))
        // savedIntent is the intent wrapped by the PendingIntent, read without sending it.
        val tap = shadowOf(notification.contentIntent).savedIntent
        assertEquals("RISTOURNE", tap.getStringExtra("dream_target"))
        assertEquals("g1", tap.getStringExtra("rr_group"))
        // The period travels as a string extra, so the input's 3 comes back as "3".
        assertEquals("3", tap.getStringExtra("rr_period"))

        // The tap, handed to the activity, leaves the reminder pending for the evdalia screen.
        DreamIntentHandler.handleIntent(tap)
        // The handler turns the dream_target extra back into the RISTOURNE type.
        assertEquals(DreamIntentType.RISTOURNE, DreamIntentHandler.dreamStates.value)
        // The reminder is kept pending for the evdalia screen, with the string period parsed back
        // to the Int 3.
        val pending = RistourneReminderLoader.pendingReminder.value!!
        assertEquals("g1", pending.groupId)
        assertEquals(3, pending.payoutPeriod)
    }
}
