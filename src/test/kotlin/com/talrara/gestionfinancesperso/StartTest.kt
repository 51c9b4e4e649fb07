/*
 * Launches MainActivity under Robolectric from different intents and checks what the start does.
 * It covers the first screen and the trial start on a fresh install, and the preferences and rows
 * that onboarding writes. It also covers the invite code kept from a store link and the target a
 * notification tap sets. Preferences are read through the activity's own repository. The pending
 * targets live in process-wide state, so they are reset after every test.
 */
package com.talrara.gestionfinancesperso

import android.content.Intent
import android.net.Uri
import android.os.Looper
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.lifecycle.ViewModelProvider
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import app.budget3.InviteCodes
import app.flow.PreferencesRepository
import app.notify.DreamIntentHandler
import app.onboarding.OnboardingViewModel
import com.talrara.gestionfinancesperso.di.DatabaseModule
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import navigation.DreamIntentType
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class StartTest {
    @get:Rule val compose = createEmptyComposeRule()

    private val context get() = ApplicationProvider.getApplicationContext<GestionFinancesApp>()

    /**
     * Both pending values outlive the scenario, so they are cleared to keep a later launch in the
     * same process from seeing this test's target.
     */
    @After fun clearPendingTarget() { DreamIntentHandler.dreamState.value = null; app.notify.RistourneReminderLoader.pendingReminder.value = null }

    /**
     * Waits for Compose to go idle after the launch, so the first screen is composed before any
     * assertion.
     */
    private fun launch(intent: Intent = Intent(context, MainActivity::class.java)) =
        ActivityScenario.launch<MainActivity>(intent).also { compose.waitForIdle() }

    /**
     * onActivity runs its block before returning, so prefs is set when it is read.
     */
    private fun prefs(scenario: ActivityScenario<MainActivity>): PreferencesRepository {
        var prefs: PreferencesRepository? = null
        scenario.onActivity { prefs = it.preferencesRepository }
        return prefs!!
    }

    @Test
    fun aFreshInstallStartsOnOnboardingsFirstStep() {
        launch().use { scenario ->
            compose.onNodeWithText(context.getString(R.string.onboarding_q1_title)).assertExists()
            // The first start begins the device's trial, so the trial has an end.
            val prefs = prefs(scenario)
            // The trial start is written after launch, so the flow is awaited for its first
            // non-null value, for 30 s at most.
            val started = runBlocking { withTimeout(30_000) { prefs.trialDeviceStartedAt.first { it != null } } }
            assertTrue(started!! <= System.currentTimeMillis())
        }
    }

    @Test
    fun finishingOnboardingStoresTheCurrencyAndIncomeAndTheNextStartSkipsIt() {
        // Onboarding is finished through its ViewModel with the default XAF and 350000 as the
        // typed income.
        launch().use { scenario ->
            finishOnboarding(scenario, income = "350000")
            val prefs = prefs(scenario)
            runBlocking {
                assertEquals("XAF", prefs.defaultCurrency.first())
                assertTrue(prefs.isOnboardingDone.first())
                // The income, received and with no category chosen, is the monthly income that
                // capacity and the simulator count, and home's entry of the month.
                val db = DatabaseModule.provideDatabase(context)
                // Exactly one active INCOME commitment must exist, and the only transaction must
                // carry the same 350_000.
                assertEquals(listOf(350_000L), db.recurringCommitmentDao().listActive().filter { it.kind == "INCOME" }.map { it.amountMinor })
                assertEquals(listOf(350_000L), db.transactionDao().observeInRange(0, Long.MAX_VALUE).first().map { it.amountMinor })
            }
        }
        // A second launch reads the stored onboarding flag, so the first question must no longer
        // show.
        launch().use {
            compose.onNodeWithText(context.getString(R.string.onboarding_q1_title)).assertDoesNotExist()
        }
    }

    @Test
    fun anInviteLinkStoresThePendingInviteCode() {
        // Builds the store link the app itself shares, carrying the code TN-ABC123.
        val link = InviteCodes.buildPlayStoreLink(context.packageName, "TN-ABC123")
        launch(Intent(Intent.ACTION_VIEW, Uri.parse(link), context, MainActivity::class.java)).use { scenario ->
            val prefs = prefs(scenario)
            // The code is stored after the intent is read, so the preference is polled until it
            // holds a value.
            compose.waitUntil(30_000) { runBlocking { prefs.evdaliaPendingInvite.first() } != null }
            assertEquals("TN-ABC123", runBlocking { prefs.evdaliaPendingInvite.first() })
        }
    }

    @Test
    fun aNotificationTapSetsThePendingRistourneTarget() {
        // The tap is modelled by the extras type and groupId alone, with no data URI.
        val intent = Intent(context, MainActivity::class.java).putExtra("type", "ristourne").putExtra("groupId", "G1")
        launch(intent).use {
            // Checked right after launch returns, so the target must be set during the start
            // itself.
            assertEquals(DreamIntentType.RISTOURNE, DreamIntentHandler.dreamState.value)
        }
    }
}
