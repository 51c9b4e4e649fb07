package app.ui.compose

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
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.rememberNavController
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import app.nav.appGraph
import com.talrara.gestionfinancesperso.GestionFinancesApp
import com.talrara.gestionfinancesperso.MainActivity
import com.talrara.gestionfinancesperso.R
import com.talrara.gestionfinancesperso.finishOnboarding
import com.talrara.gestionfinancesperso.presentation.theme.GestionFinancesTheme
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * The hub's project and accelerate tiles open their pages: without a dream the project asks for
 * one, and the accelerator's plan cannot be built.
 */
@RunWith(RobolectricTestRunner::class)
class HubDreamSectionsTest {
    @get:Rule val compose = createEmptyComposeRule()

    private val context get() = ApplicationProvider.getApplicationContext<GestionFinancesApp>()

    private fun open(tile: Int) {
        val text = context.getString(tile)
        compose.waitUntil(30_000) { compose.onAllNodes(hasText(text)).fetchSemanticsNodes().isNotEmpty() }
        compose.onAllNodesWithText(text).onFirst().performScrollTo().performClick()
        compose.waitForIdle()
    }

    @Test
    fun theProjectAndAccelerateTilesOpenTheirPagesOverTheMonthsReview() {
        ActivityScenario.launch(MainActivity::class.java).use { scenario ->
            finishOnboarding(scenario)
        }
        ActivityScenario.launch(MainActivity::class.java).use { scenario ->
            scenario.onActivity { activity ->
                activity.setContent {
                    GestionFinancesTheme {
                        val navController = rememberNavController()
                        val state = remember { List(4) { mutableStateOf<Any?>(null) } }
                        NavHost(navController, startDestination = "daf") {
                            appGraph(state[0], navController, state[1], state[2], state[3])
                        }
                    }
                }
            }
            open(R.string.daf_hub_tile_project)
            compose.onNodeWithText(context.getString(R.string.dream_project_need_dream)).assertExists()
            compose.onNodeWithText(context.getString(R.string.dream_project_set_dream)).assertExists()

            scenario.onActivity { it.onBackPressedDispatcher.onBackPressed() }
            open(R.string.daf_hub_tile_accel)
            compose.onNodeWithText(context.getString(R.string.daf_acc_empty)).assertExists()
            compose.onNodeWithText(context.getString(R.string.daf_acc_run)).performClick()
            compose.waitForIdle()
            compose.onNodeWithText(context.getString(R.string.daf_acc_error)).assertExists()
        }
    }
}
