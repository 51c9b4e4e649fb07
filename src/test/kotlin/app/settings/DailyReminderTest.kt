/*
 * Runs the whole app under Robolectric and checks that the daily reminder preference and its
 * WorkManager unique work stay in step. The first test stores the preferences a finished
 * onboarding leaves, resets WorkManager, launches MainActivity, opens the profile and flips the
 * reminder switch, then waits for the stored flag, the stored minutes and a queued run. The second
 * test turns the flag on directly, cancels the work and runs InitCoroutine to see the work queued
 * again.
 */
package app.settings

import androidx.compose.ui.test.hasScrollAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.isToggleable
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithContentDescription
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollToNode
import androidx.compose.ui.test.performSemanticsAction
import androidx.datastore.preferences.core.edit
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import androidx.work.WorkInfo
import androidx.work.WorkManager
import app.di.InitCoroutine
import app.flow.PreferencesRepository
import app.notify.DailyReminderScheduler
import com.talrara.gestionfinancesperso.GestionFinancesApp
import com.talrara.gestionfinancesperso.MainActivity
import com.talrara.gestionfinancesperso.R
import com.talrara.gestionfinancesperso.freshWorkManager
import com.talrara.gestionfinancesperso.idleUntil
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The daily entry reminder: switched on in the profile from the app's start, and rescheduled by the start. */
@RunWith(RobolectricTestRunner::class)
class DailyReminderTest {
    /**
     * Empty rule: MainActivity is started by ActivityScenario, and the rule only finds and drives
     * its nodes.
     */
    @get:Rule val compose = createEmptyComposeRule()

    private val app get() = ApplicationProvider.getApplicationContext<GestionFinancesApp>()

    /** Onboarding done, and the reminder off as on a new install. */
    private fun onboarded() = runBlocking {
        app.prefs.dataStore.edit {
            it[PreferencesRepository.ONBOARDING_DONE] = true
            it[PreferencesRepository.DAILY_REMINDER_ON] = false
        }
    }

    /**
     * Blocks on the WorkManager future and is true as soon as any run of the reminder's unique
     * work is waiting to run.
     */
    private fun queued() = WorkManager.getInstance(app).getWorkInfosForUniqueWork(DailyReminderScheduler.WORK_NAME).get()
        .any { it.state == WorkInfo.State.ENQUEUED }

    @Test
    fun theProfilesSwitchTurnsTheReminderOn() {
        onboarded()
        freshWorkManager(app)
        ActivityScenario.launch(MainActivity::class.java).use {
            // Waits up to 30 seconds for the profile button to be composed before clicking it.
            compose.waitUntil(30_000) {
                compose.onAllNodesWithContentDescription(app.getString(R.string.nav_profile)).fetchSemanticsNodes().isNotEmpty()
            }
            compose.onNodeWithContentDescription(app.getString(R.string.nav_profile)).performClick()
            // The row title carries the time 20:30, the same 20 × 60 + 30 = 1230 minutes asserted
            // after the toggle.
            val title = app.getString(R.string.quick_reminder_title, "20:30")
            compose.onNode(hasScrollAction()).performScrollToNode(hasText(title))
            // The switch sits at the row's end, near the screen's edge: it is clicked by its action.
            compose.onNode(isToggleable()).performSemanticsAction(SemanticsActions.OnClick)
            // The click's effect is awaited by idling until the stored flag reads true, not
            // asserted at once.
            idleUntil { runBlocking { app.prefs.dailyReminderOn.first() } }
        }
        assertEquals(20 * 60 + 30, runBlocking { app.prefs.dailyReminderMinutes.first() })
        idleUntil { queued() }
    }

    @Test
    fun theStartReschedulesTheReminderThatIsOn() {
        runBlocking { app.prefs.dataStore.edit { it[PreferencesRepository.DAILY_REMINDER_ON] = true } }
        // Waits on the cancel's result so no earlier run is still queued when the start runs.
        freshWorkManager(app).cancelUniqueWork(DailyReminderScheduler.WORK_NAME).result.get()
        runBlocking { InitCoroutine(app).run() }
        idleUntil { queued() }
    }
}
