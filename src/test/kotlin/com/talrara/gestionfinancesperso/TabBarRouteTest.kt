/*
 * Starts the app past onboarding and taps each bottom-bar tab through tap. tap clicks the
 * selectable node with the tab's label, waits up to 30 s for a text shown by that tab's screen and
 * then checks that the tab reads as selected. The budget tab is tapped twice in a row. At the end
 * no enabled back callback may remain.
 */
package com.talrara.gestionfinancesperso

import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.isSelectable
import androidx.compose.ui.test.isSelected
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.performClick
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import org.junit.Assert.assertFalse
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The bottom bar of the started app opens the journal, the forecast and the hub, and brings home back
 * alone on the back stack. */
@RunWith(RobolectricTestRunner::class)
class TabBarRouteTest {
    @get:Rule val compose = createEmptyComposeRule()

    private val context get() = ApplicationProvider.getApplicationContext<GestionFinancesApp>()

    private fun tap(label: Int, shown: Int) {
        // Requiring isSelectable keeps the match on the tab and not on a title with the same text.
        val tab = hasText(context.getString(label)) and isSelectable()
        compose.onNode(tab).performClick()
        compose.waitUntil(30_000) { compose.onAllNodes(hasText(context.getString(shown))).fetchSemanticsNodes().isNotEmpty() }
        compose.onNode(tab and isSelected()).assertExists()
    }

    @Test
    fun eachTabShowsItsScreen() {
        ActivityScenario.launch(MainActivity::class.java).use { scenario ->
            finishOnboarding(scenario)
        }
        ActivityScenario.launch(MainActivity::class.java).use { scenario ->
            val home = hasText(context.getString(R.string.nav_evdalia))
            // The home label marks that the second launch has come past onboarding.
            compose.waitUntil(30_000) { compose.onAllNodes(home).fetchSemanticsNodes().isNotEmpty() }
            tap(R.string.tab_journal, R.string.journal_scope_household)
            tap(R.string.forecast_title, R.string.forecast_go_live)
            tap(R.string.tab_daf, R.string.daf_hub_tile_review)
            tap(R.string.tab_budget, R.string.nav_evdalia)
            // A second tap on the already selected tab must still show home with its tab selected.
            tap(R.string.tab_budget, R.string.nav_evdalia)
            // Home stands alone on the back stack, so Back leaves the program.
            scenario.onActivity { assertFalse(it.onBackPressedDispatcher.hasEnabledCallbacks()) }
        }
    }
}
