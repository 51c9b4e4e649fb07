/*
 * Drives the started app through MainActivity under Robolectric to check the evdalia route's join
 * and reminder flows as a user meets them. Each test signs up a fresh Firebase user and marks
 * onboarding done in the app's preferences DataStore before it launches the activity, so the app
 * starts signed in and past its first-run screens. It then waits on visible text with the compose
 * rule. The After hook signs out, so no user carries over into the next test.
 */
package app.ui

import android.app.NotificationManager
import android.content.Intent
import android.net.Uri
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performTextReplacement
import androidx.datastore.preferences.core.edit
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import androidx.work.WorkInfo
import app.budget3.InviteCodes
import app.flow.PreferencesRepository
import com.google.firebase.auth.FirebaseAuth
import com.talrara.gestionfinancesperso.GestionFinancesApp
import com.talrara.gestionfinancesperso.MainActivity
import com.talrara.gestionfinancesperso.R
import com.talrara.gestionfinancesperso.freshWorkManager
import com.talrara.gestionfinancesperso.idleUntil
import com.talrara.gestionfinancesperso.data.remote.EvdaliaRemoteClient
import java.util.UUID
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.tasks.await
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The evdalia route as the app reaches it: from home's action after an invite link, and from the tap on a reminder set there. */
@RunWith(RobolectricTestRunner::class)
class EvdaliaRouteTest {
    /**
     * Created empty because ActivityScenario, not the rule, starts the activity; the rule only
     * finds and drives whatever Compose content that activity shows.
     */
    @get:Rule val compose = createEmptyComposeRule()

    private val app get() = ApplicationProvider.getApplicationContext<GestionFinancesApp>()

    @After fun signOut() = FirebaseAuth.getInstance().signOut()

    /**
     * Signing out first leaves the newly created account as the current user. The random UUID in
     * the email keeps each call distinct, so reusing a name such as "kofi" in several tests never
     * hits an existing account. await suspends on the Firebase Task, and runBlocking holds the
     * test thread until it ends.
     */
    private fun signUp(name: String) = runBlocking {
        FirebaseAuth.getInstance().signOut()
        FirebaseAuth.getInstance().createUserWithEmailAndPassword("$name-${UUID.randomUUID()}@example.org", "secret-$name").await()
    }

    /**
     * Written straight into the app's DataStore, so the next launch finds onboarding already done.
     */
    private fun onboarded() = runBlocking { app.prefs.dataStore.edit { it[PreferencesRepository.ONBOARDING_DONE] = true } }

    /**
     * fetchSemanticsNodes returns an empty list instead of failing, which lets waitUntil poll this
     * repeatedly. With substring false the whole text must match.
     */
    private fun shows(text: String, substring: Boolean = false) =
        compose.onAllNodes(hasText(text, substring)).fetchSemanticsNodes().isNotEmpty()

    @Test
    fun theJoinIsFilledWithThePendingInviteCode() {
        signUp("ama")
        // "TN-" plus the first six characters of a random UUID, upper-cased. A new code each run
        // keeps it from matching a group left by an earlier run.
        val code = "TN-" + UUID.randomUUID().toString().take(6).uppercase()
        // The group is created while Ama is the current user, so she owns it and Kofi, signed up
        // next, joins as someone else.
        runBlocking { EvdaliaRemoteClient().createGroup("Tontine de l'école", code, "MW-AMA", "MONTHLY", 12, 10_000, "XAF", 0L, "Ama") }
        signUp("kofi")
        onboarded()

        // The invite link is built from the package name and code, then delivered as ACTION_VIEW
        // data, as if the user had opened it from outside the app.
        val link = InviteCodes.buildPlayStoreLink(app.packageName, code)
        ActivityScenario.launch<MainActivity>(Intent(Intent.ACTION_VIEW, Uri.parse(link), app, MainActivity::class.java)).use {
            compose.waitUntil(30_000) { shows(app.getString(R.string.nav_evdalia)) }
            compose.onNodeWithText(app.getString(R.string.nav_evdalia)).performClick()
            // The code appearing on the evdalia screen shows that the pending code from the link
            // reached that screen before any typing.
            compose.waitUntil(30_000) { shows(code) }
            compose.onNodeWithText(app.getString(R.string.onboarding_evdalia_join)).performScrollTo().performClick()
            // Once joined, the group is shown as its name, a middle dot and its code.
            compose.waitUntil(30_000) { shows("Tontine de l'école · $code") }
        }
    }

    /**
     * Finds the editable node that also carries the label's text. This is how each form field is
     * picked out by its label resource.
     */
    private fun field(label: Int) = compose.onNode(hasSetTextAction() and hasText(app.getString(label)))

    @Test
    fun aWrongInviteCodeIsRefusedInWords() {
        signUp("kofi")
        onboarded()
        // A code for which no group was created, so the join has to be refused.
        val link = InviteCodes.buildPlayStoreLink(app.packageName, "TN-000000")
        ActivityScenario.launch<MainActivity>(Intent(Intent.ACTION_VIEW, Uri.parse(link), app, MainActivity::class.java)).use {
            compose.waitUntil(30_000) { shows(app.getString(R.string.nav_evdalia)) }
            compose.onNodeWithText(app.getString(R.string.nav_evdalia)).performClick()
            compose.waitUntil(30_000) { shows("TN-000000") }
            compose.onNodeWithText(app.getString(R.string.onboarding_evdalia_join)).performScrollTo().performClick()
            // The refusal must appear as the admin_err_not_found text, not as a silent failure.
            compose.waitUntil(30_000) { shows(app.getString(R.string.admin_err_not_found)) }
        }
    }

    @Test
    fun aReminderSetInTheScreenIsPostedAndItsTapOpensItsGroup() {
        signUp("ama")
        onboarded()
        // Taken before the launch and queried after the activity has closed, so the reminder's
        // work can be observed outside the screen.
        val workManager = freshWorkManager(app)
        ActivityScenario.launch(MainActivity::class.java).use {
            compose.waitUntil(30_000) { shows(app.getString(R.string.nav_evdalia)) }
            compose.onNodeWithText(app.getString(R.string.nav_evdalia)).performClick()
            // Two groups are opened, so the reminder goes to the older one. The tap at the end
            // must then open that group, not simply the latest one.
            for (name in listOf("Tontine A", "Tontine B")) {
                compose.waitUntil(30_000) { shows(app.getString(R.string.evdalia_group_name)) }
                field(R.string.evdalia_group_name).performTextReplacement(name)
                field(R.string.evdalia_contrib_amount).performTextReplacement("10000")
                compose.onNodeWithText(app.getString(R.string.onboarding_evdalia_open)).performClick()
                // The substring "name · " matches the group's header whatever code follows it.
                compose.waitUntil(30_000) { shows("$name · ", substring = true) }
            }
            // The newest group (B) shows first; the reminder is set for A.
            compose.onNodeWithText("Tontine A").performClick()
            compose.waitUntil(30_000) { shows("Tontine A · ", substring = true) }
            // A late-payment reminder for period "3", with a message that keeps its {Nom}
            // placeholder as typed.
            compose.onNodeWithText(app.getString(R.string.rist_rem_kind_late)).performScrollTo().performClick()
            field(R.string.rist_declare_period).performScrollTo().performTextReplacement("3")
            field(R.string.rist_declare_message).performScrollTo().performTextReplacement("Bonjour {Nom}, la cotisation est due.")
            compose.onNodeWithText(app.getString(R.string.rist_save)).performScrollTo().performClick()
            // Waiting for the scheduled message before the scenario closes ensures the work was
            // enqueued while the activity was alive.
            compose.waitUntil(30_000) { shows(app.getString(R.string.rist_msg_reminder_scheduled)) }
        }

        // Its time is now, so the worker posts it at once (WorkManager starts workers on the main looper).
        idleUntil { workManager.getWorkInfosByTag("ristourne_reminder").get().any { it.state == WorkInfo.State.SUCCEEDED } }
        // single fails if the "ristourne" channel holds no notification or more than one, so
        // exactly one reminder must have been posted.
        val notification = shadowOf(app.getSystemService(NotificationManager::class.java)).allNotifications
            .single { it.channelId == "ristourne" }
        // "android.title" is the standard notification title extra; it must carry the reminder's
        // group name.
        assertEquals("Tontine A", notification.extras.getString("android.title"))
        // Launching the content PendingIntent's saved intent stands in for the user's tap, in a
        // fresh start of MainActivity.
        ActivityScenario.launch<MainActivity>(shadowOf(notification.contentIntent).savedIntent).use {
            compose.waitUntil(30_000) { shows("Tontine A · ", substring = true) }
            // The tap must open group A, with the reminder's message shown as it was saved.
            compose.waitUntil(30_000) { shows("Bonjour {Nom}, la cotisation est due.") }
        }
    }
}
