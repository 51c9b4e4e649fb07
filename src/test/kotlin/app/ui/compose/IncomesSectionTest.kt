/*
 * Drives the started app through its Compose nodes in two launches. The first finishes onboarding
 * with the shared helper. The second opens the hub, taps the incomes tile, declares an expected
 * income titled Prime for 50000 and checks that the income is listed with its expected-on line.
 * The second launch relies on what the first stored, so it starts past onboarding. Each step waits
 * for its text to appear before acting, since the screens fill in after composition.
 */
package app.ui.compose

import androidx.activity.compose.setContent
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.test.performSemanticsAction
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

/** The hub's incomes tile opens the month's expected incomes, where one is declared. */
@RunWith(RobolectricTestRunner::class)
class IncomesSectionTest {
    /**
     * An empty rule: it attaches to whatever activity ActivityScenario launches instead of
     * starting one itself.
     */
    @get:Rule val compose = createEmptyComposeRule()

    /**
     * A getter, so each read returns the application of the current Robolectric run.
     */
    private val context get() = ApplicationProvider.getApplicationContext<GestionFinancesApp>()

    @Test
    fun theIncomesTileShowsTheMonthsExpectedIncomesAndDeclaresOne() {
        // The first scenario is closed once onboarding has finished, so the next launch starts
        // from the stored state, as a restart would.
        ActivityScenario.launch(MainActivity::class.java).use { scenario ->
            finishOnboarding(scenario)
        }
        ActivityScenario.launch(MainActivity::class.java).use { scenario ->
            showHub(scenario)
            val tile = context.getString(R.string.daf_hub_tile_income_sub)
            // Up to 30 s for the tile's subtitle to be composed; fetchSemanticsNodes gives an
            // empty list until then rather than failing.
            compose.waitUntil(30_000) { compose.onAllNodes(hasText(tile)).fetchSemanticsNodes().isNotEmpty() }
            // The tile sits under the assistant's button on this small screen: its click is run directly.
            compose.onAllNodesWithText(tile).onFirst().performScrollTo().performSemanticsAction(SemanticsActions.OnClick)
            val add = context.getString(R.string.incomes_add_expected)
            // The add action is waited for because the incomes screen is composed after the tile's
            // click.
            compose.waitUntil(10_000) { compose.onAllNodes(hasText(add)).fetchSemanticsNodes().isNotEmpty() }
            compose.onNodeWithText(add).performScrollTo().performSemanticsAction(SemanticsActions.OnClick)
            // Each field is matched by its label text and a set-text action, so a plain text node
            // with the same words is not picked.
            compose.onNode(hasSetTextAction() and hasText(context.getString(R.string.labels_title))).performTextInput("Prime")
            compose.onNode(hasSetTextAction() and hasText(context.getString(R.string.charges_amount))).performTextInput("50000")
            compose.onNodeWithText(context.getString(R.string.common_save)).performClick()
            // The new title appearing on screen is taken as the sign that the save went through.
            compose.waitUntil(10_000) { compose.onAllNodes(hasText("Prime")).fetchSemanticsNodes().isNotEmpty() }
            // Formatting the template with an empty argument keeps its fixed words, and substring
            // matching finds them whatever date the row shows.
            compose.onNodeWithText(context.getString(R.string.incomes_expected_on, ""), substring = true).assertExists()
        }
    }
}
