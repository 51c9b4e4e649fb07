package app.ui

import android.content.Intent
import android.net.Uri
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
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

/** An invite link opened on a second device: the app starts, home's evdalia action opens the join filled with its code. */
@RunWith(RobolectricTestRunner::class)
class EvdaliaInviteTest {
    @get:Rule val compose = createEmptyComposeRule()

    private val app get() = ApplicationProvider.getApplicationContext<GestionFinancesApp>()

    @After fun signOut() = FirebaseAuth.getInstance().signOut()

    private fun signUp(name: String) = runBlocking {
        FirebaseAuth.getInstance().signOut()
        FirebaseAuth.getInstance().createUserWithEmailAndPassword("$name-${UUID.randomUUID()}@example.org", "secret-$name").await()
    }

    @Test
    fun theJoinIsFilledWithThePendingInviteCode() {
        signUp("ama")
        val code = "TN-" + UUID.randomUUID().toString().take(6).uppercase()
        runBlocking { EvdaliaRemoteClient().createGroup("Tontine de l'école", code, "MW-AMA", "MONTHLY", 12, 10_000, "XAF", 0L, "Ama") }
        signUp("kofi")
        runBlocking { app.prefs.dataStore.edit { it[PreferencesRepository.ONBOARDING_DONE] = true } }

        val link = InviteCodes.buildPlayStoreLink(app.packageName, code)
        ActivityScenario.launch<MainActivity>(Intent(Intent.ACTION_VIEW, Uri.parse(link), app, MainActivity::class.java)).use {
            compose.waitUntil(30_000) { compose.onAllNodes(hasText(app.getString(R.string.nav_evdalia))).fetchSemanticsNodes().isNotEmpty() }
            compose.onNodeWithText(app.getString(R.string.nav_evdalia)).performClick()
            compose.waitUntil(30_000) { compose.onAllNodes(hasText(code)).fetchSemanticsNodes().isNotEmpty() }
            compose.onNodeWithText(app.getString(R.string.onboarding_evdalia_join)).performClick()
            compose.waitUntil(30_000) { compose.onAllNodes(hasText("Tontine de l'école · $code")).fetchSemanticsNodes().isNotEmpty() }
        }
    }
}
