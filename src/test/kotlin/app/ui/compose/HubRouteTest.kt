/*
 * Checks that the daf route shows the DAF hub and that its tiles open their pages. A first launch
 * only finishes onboarding; a second launch shows the graph through showHub. From the hub the test
 * opens the review, goes back, then opens the invest tile.
 */
package app.ui.compose

import com.talrara.gestionfinancesperso.finishOnboarding
import android.os.Looper
import androidx.activity.compose.setContent
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.rememberNavController
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import app.nav.appGraph
import com.talrara.gestionfinancesperso.GestionFinancesApp
import com.talrara.gestionfinancesperso.MainActivity
import com.talrara.gestionfinancesperso.R
import com.talrara.gestionfinancesperso.presentation.onboarding.OnboardingViewModel
import com.talrara.gestionfinancesperso.presentation.theme.GestionFinancesTheme
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * The daf route of the program's graph shows the DAF hub; its review tile opens the month's review
 * in place, its invest tile the ranked tracks. The graph is started on it in the started app's
 * activity (the bottom bar's DAF tab reaches it too: TabBarRouteTest).
 */
@RunWith(RobolectricTestRunner::class)
class HubRouteTest {
    @get:Rule val compose = createEmptyComposeRule()

    private val context get() = ApplicationProvider.getApplicationContext<GestionFinancesApp>()

    @Test
    fun theDafRouteShowsTheHubAndItsReviewTileOpensTheReview() {
        // This launch only finishes onboarding and is closed, so the next one starts past it.
        ActivityScenario.launch(MainActivity::class.java).use { scenario ->
            finishOnboarding(scenario)
        }
        ActivityScenario.launch(MainActivity::class.java).use { scenario ->
            showHub(scenario)
            val review = context.getString(R.string.daf_hub_tile_review)
            compose.waitUntil(30_000) { compose.onAllNodes(hasText(review)).fetchSemanticsNodes().isNotEmpty() }
            // The group heading is shown upper-cased.
            compose.onNodeWithText(context.getString(R.string.daf_hub_group_steer).uppercase()).assertExists()
            compose.onNodeWithText(context.getString(R.string.daf_hub_tile_plan)).assertExists()
            compose.onAllNodesWithText(review).onFirst().performScrollTo().performClick()
            compose.waitForIdle()
            // Formatting with "" and matching as a substring checks only the fixed part of the
            // title, whatever is filled into the placeholder.
            compose.onNodeWithText(context.getString(R.string.daf_review_of, ""), substring = true).assertExists()
            compose.onNodeWithText(context.getString(R.string.daf_pillar_savings)).assertExists()

            // The invest tile ranks the tracks, each with its fit in words.
            scenario.onActivity { it.onBackPressedDispatcher.onBackPressed() }
            // After the back press the hub shows again and the invest tile is opened from it.
            compose.onAllNodesWithText(context.getString(R.string.daf_hub_tile_invest)).onFirst().performScrollTo().performClick()
            // Any one of these five fit labels is accepted.
            val fits = listOf(R.string.rist5_recommended, R.string.daf_fit_cushion_first, R.string.daf_fit_debt_first, R.string.daf_fit_too_risky, R.string.daf_fit_ok)
            compose.waitUntil(30_000) { fits.any { compose.onAllNodes(hasText(context.getString(it))).fetchSemanticsNodes().isNotEmpty() } }
        }
    }
}
