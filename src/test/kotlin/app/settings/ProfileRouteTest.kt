/*
 * Drives the whole app from a finished onboarding to the settings screen and through three of its
 * sheets, with a local API server answering the app's calls. A first activity launch runs
 * finishOnboarding, and a second one starts where the profile button can be clicked; each sheet is
 * opened by scrolling to its row and closed with the back key before the next one. The last step
 * publishes a release on the server and checks that the update check names it but offers no
 * download.
 */
package app.settings

import com.talrara.gestionfinancesperso.finishOnboarding
import android.os.Looper
import androidx.compose.ui.test.hasScrollAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithContentDescription
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollToNode
import androidx.lifecycle.ViewModelProvider
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import com.google.firebase.auth.FirebaseAuth
import com.talrara.gestionfinancesperso.GestionFinancesApp
import com.talrara.gestionfinancesperso.MainActivity
import com.talrara.gestionfinancesperso.R
import com.talrara.gestionfinancesperso.presentation.onboarding.OnboardingViewModel
import androidx.compose.ui.test.assertCountEquals
import androidx.compose.ui.test.onAllNodesWithText
import androidx.test.espresso.Espresso
import moneywise.server.LocalApiServer
import org.json.JSONObject
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** Home's profile button opens the profile route, the settings screen, and its privacy, accounts and about sheets, from the program's start. */
@RunWith(RobolectricTestRunner::class)
class ProfileRouteTest {
    /**
     * Empty rule, because the activities are launched by ActivityScenario.
     */
    @get:Rule val compose = createEmptyComposeRule()

    private val context get() = ApplicationProvider.getApplicationContext<GestionFinancesApp>()

    @Test
    fun homesProfileButtonOpensTheSettingsScreen() {
        // Started before either launch; its release is changed later while the app is running.
        val server = LocalApiServer.start()
        // A fresh install has no account signed in (the Auth stand-in's user outlives the tests before this one).
        FirebaseAuth.getInstance().signOut()
        // Onboarding finished with a currency, as its last step does.
        ActivityScenario.launch(MainActivity::class.java).use { scenario ->
            finishOnboarding(scenario)
        }
        // The second launch, after the first one closed with onboarding finished, is the one where
        // the profile button is awaited.
        ActivityScenario.launch(MainActivity::class.java).use {
            compose.waitUntil(30_000) {
                compose.onAllNodesWithContentDescription(context.getString(R.string.nav_profile)).fetchSemanticsNodes().isNotEmpty()
            }
            compose.onNodeWithContentDescription(context.getString(R.string.nav_profile)).performClick()
            // Waits for the navigation to settle before checking the settings title and the
            // currency row.
            compose.waitForIdle()
            compose.onNodeWithText(context.getString(R.string.settings_title)).assertExists()
            compose.onNodeWithText(context.getString(R.string.settings_currency)).assertExists()
            // The privacy sheet holds the admin lookup by code.
            compose.onNode(hasScrollAction()).performScrollToNode(hasText(context.getString(R.string.settings_privacy)))
            compose.onNodeWithText(context.getString(R.string.settings_privacy)).performClick()
            compose.waitForIdle()
            compose.onNodeWithText(context.getString(R.string.admin_banner)).assertExists()

            // The accounts sheet names the account kinds in words.
            Espresso.pressBack()
            compose.waitForIdle()
            // Each sheet's row is scrolled into view before its click, because the settings list
            // may hold it below the visible part.
            compose.onNode(hasScrollAction()).performScrollToNode(hasText(context.getString(R.string.settings_accounts)))
            compose.onNodeWithText(context.getString(R.string.settings_accounts)).performClick()
            compose.waitForIdle()
            compose.onNodeWithText(context.getString(R.string.account_kind_mobile)).assertExists()

            // A published update whose link is not https offers nothing to download.
            server.release = JSONObject().put("versionCode", 1_000_000).put("versionName", "9.0").put("downloadUrl", "http://downloads.example/app.apk")
            Espresso.pressBack()
            compose.waitForIdle()
            compose.onNode(hasScrollAction()).performScrollToNode(hasText(context.getString(R.string.settings_about)))
            compose.onNodeWithText(context.getString(R.string.settings_about)).performClick()
            compose.waitForIdle()
            // The check reads the release just published; its name 9.0 is what the availability
            // message is formatted with.
            compose.onNodeWithText(context.getString(R.string.settings_update_check)).performClick()
            val available = context.getString(R.string.settings_update_available, "9.0")
            // The answer comes back from the server, so the test waits up to 30 seconds for the
            // message.
            compose.waitUntil(30_000) { compose.onAllNodes(hasText(available)).fetchSemanticsNodes().isNotEmpty() }
            // Zero download buttons: the http link is not offered even though the update is
            // reported.
            compose.onAllNodesWithText(context.getString(R.string.settings_update_download)).assertCountEquals(0)
        }
        server.stop()
    }
}
