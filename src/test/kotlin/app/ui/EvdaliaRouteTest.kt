package app.ui

import android.content.Intent
import android.net.Uri
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.datastore.preferences.core.edit
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import app.budget3.InviteCodes
import app.flow.PreferencesRepository
import com.google.firebase.auth.FirebaseAuth
import com.talrara.gestionfinancesperso.GestionFinancesApp
import com.talrara.gestionfinancesperso.MainActivity
import com.talrara.gestionfinancesperso.R
import com.talrara.gestionfinancesperso.data.remote.EvdaliaRemoteClient
import java.util.UUID
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.tasks.await
import org.junit.After
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The evdalia route as the app reaches it: from home's action after an invite link, and from a ristourne reminder's tap. */
@RunWith(RobolectricTestRunner::class)
class EvdaliaRouteTest {
    @get:Rule val compose = createEmptyComposeRule()

    private val app get() = ApplicationProvider.getApplicationContext<GestionFinancesApp>()

    @After fun signOut() = FirebaseAuth.getInstance().signOut()

    private fun signUp(name: String) = runBlocking {
        FirebaseAuth.getInstance().signOut()
        FirebaseAuth.getInstance().createUserWithEmailAndPassword("$name-${UUID.randomUUID()}@example.org", "secret-$name").await()
    }

    private fun onboarded() = runBlocking { app.prefs.dataStore.edit { it[PreferencesRepository.ONBOARDING_DONE] = true } }

    private fun shows(text: String) = compose.onAllNodes(hasText(text)).fetchSemanticsNodes().isNotEmpty()

    @Test
    fun theJoinIsFilledWithThePendingInviteCode() {
        signUp("ama")
        val code = "TN-" + UUID.randomUUID().toString().take(6).uppercase()
        runBlocking { EvdaliaRemoteClient().createGroup("Tontine de l'école", code, "MW-AMA", "MONTHLY", 12, 10_000, "XAF", 0L, "Ama") }
        signUp("kofi")
        onboarded()

        val link = InviteCodes.buildPlayStoreLink(app.packageName, code)
        ActivityScenario.launch<MainActivity>(Intent(Intent.ACTION_VIEW, Uri.parse(link), app, MainActivity::class.java)).use {
            compose.waitUntil(30_000) { shows(app.getString(R.string.nav_evdalia)) }
            compose.onNodeWithText(app.getString(R.string.nav_evdalia)).performClick()
            compose.waitUntil(30_000) { shows(code) }
            compose.onNodeWithText(app.getString(R.string.onboarding_evdalia_join)).performScrollTo().performClick()
            compose.waitUntil(30_000) { shows("Tontine de l'école · $code") }
        }
    }

    @Test
    fun aWrongInviteCodeIsRefusedInWords() {
        signUp("kofi")
        onboarded()
        val link = InviteCodes.buildPlayStoreLink(app.packageName, "TN-000000")
        ActivityScenario.launch<MainActivity>(Intent(Intent.ACTION_VIEW, Uri.parse(link), app, MainActivity::class.java)).use {
            compose.waitUntil(30_000) { shows(app.getString(R.string.nav_evdalia)) }
            compose.onNodeWithText(app.getString(R.string.nav_evdalia)).performClick()
            compose.waitUntil(30_000) { shows("TN-000000") }
            compose.onNodeWithText(app.getString(R.string.onboarding_evdalia_join)).performScrollTo().performClick()
            compose.waitUntil(30_000) { shows(app.getString(R.string.admin_err_not_found)) }
        }
    }

    @Test
    fun aRistourneReminderTapOpensTheEvdaliaScreen() {
        onboarded()
        // The extras the ristourne reminder's notification carries.
        val tap = Intent(app, MainActivity::class.java).putExtra("dream_target", "RISTOURNE").putExtra("rr_group", "g1").putExtra("rr_period", "3")
        ActivityScenario.launch<MainActivity>(tap).use {
            compose.waitUntil(30_000) { shows(app.getString(R.string.onboarding_evdalia_join)) }
        }
    }
}
