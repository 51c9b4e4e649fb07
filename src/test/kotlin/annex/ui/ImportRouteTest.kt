package annex.ui

import android.app.Activity
import android.content.Intent
import android.net.Uri
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performTextInput
import androidx.datastore.preferences.core.edit
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import app.flow.PreferencesRepository
import com.talrara.gestionfinancesperso.GestionFinancesApp
import com.talrara.gestionfinancesperso.MainActivity
import com.talrara.gestionfinancesperso.R
import java.io.File
import kotlinx.coroutines.runBlocking
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The annex import as the app reaches it: the evdalia screen's roster photo, picked while a group is open. */
@RunWith(RobolectricTestRunner::class)
class ImportRouteTest {
    @get:Rule val compose = createEmptyComposeRule()

    private val app get() = ApplicationProvider.getApplicationContext<GestionFinancesApp>()

    private fun shows(text: String) = compose.onAllNodes(hasText(text)).fetchSemanticsNodes().isNotEmpty()

    @Test
    fun anUnreadableRosterPhotoGivesTheFallbackToTypingTheMembers() {
        runBlocking { app.prefs.dataStore.edit { it[PreferencesRepository.ONBOARDING_DONE] = true } }
        ActivityScenario.launch(MainActivity::class.java).use { scenario ->
            compose.waitUntil(30_000) { shows(app.getString(R.string.nav_evdalia)) }
            compose.onNodeWithText(app.getString(R.string.nav_evdalia)).performClick()
            compose.waitUntil(30_000) { shows(app.getString(R.string.evdalia_group_name)) }
            compose.onAllNodes(hasSetTextAction()).onFirst().performTextInput("Tontine du marché")
            compose.onNodeWithText(app.getString(R.string.onboarding_evdalia_open)).performClick()
            compose.waitUntil(30_000) { shows(app.getString(R.string.annex_title)) }
            compose.onNodeWithText(app.getString(R.string.annex_title)).performScrollTo().performClick()

            // The picker hands back a photo that cannot be read.
            val photo = Uri.fromFile(File(app.cacheDir, "scans/none.jpg"))
            scenario.onActivity { activity ->
                val shadow = shadowOf(activity)
                val picked = shadow.nextStartedActivityForResult
                shadow.receiveResult(picked.intent, Activity.RESULT_OK, Intent().setData(photo))
            }
            compose.waitUntil(30_000) { shows(app.getString(R.string.annex_err_generic)) }
            compose.waitForIdle()
            compose.onNodeWithText(app.getString(R.string.annex_fallback)).performClick()
            compose.waitUntil(30_000) { !shows(app.getString(R.string.annex_err_generic)) }
        }
    }
}
