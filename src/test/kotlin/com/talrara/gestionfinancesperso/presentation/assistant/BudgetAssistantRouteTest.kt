/*
 * Walks the budget assistant screen inside MainActivity. A first launch finishes onboarding; a
 * second opens the budget_assistant route through showHub and types an income of 400000. It then
 * steps forward to the engine step, asks for a plan and, once the apply button shows, raises the
 * plan's first editable amount to 510000. The test passes when the deficit warning text is on
 * screen.
 */
package com.talrara.gestionfinancesperso.presentation.assistant

import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextReplacement
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import app.ui.compose.showHub
import com.talrara.gestionfinancesperso.GestionFinancesApp
import com.talrara.gestionfinancesperso.MainActivity
import com.talrara.gestionfinancesperso.R
import com.talrara.gestionfinancesperso.finishOnboarding
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The budget_assistant route: the proposed plan, once edited above the income, says so. */
@RunWith(RobolectricTestRunner::class)
class BudgetAssistantRouteTest {
    /**
     * An empty rule, so the compose tree is the one inside the launched MainActivity.
     */
    @get:Rule val compose = createEmptyComposeRule()

    private val context get() = ApplicationProvider.getApplicationContext<GestionFinancesApp>()

    @Test
    fun aPlanAboveTheIncomeShowsItsDeficit() {
        // This launch exists only to finish onboarding; closing it makes the next launch start
        // past onboarding.
        ActivityScenario.launch(MainActivity::class.java).use { scenario ->
            finishOnboarding(scenario)
        }
        ActivityScenario.launch(MainActivity::class.java).use { scenario ->
            showHub(scenario, "budget_assistant")
            val next = context.getString(R.string.assistant_next)
            // The next button appearing shows that the income step has rendered.
            compose.waitUntil(30_000) { compose.onAllNodesWithText(next).fetchSemanticsNodes().isNotEmpty() }
            // onNode needs exactly one text field on the income step and fails if there are
            // several.
            compose.onNode(hasSetTextAction()).performTextReplacement("400000")
            // Income, charges, priorities, savings and constraints, then the rules propose the plan.
            repeat(AssistantStep.ENGINE.ordinal) { compose.onNodeWithText(next).performClick() }
            compose.onNodeWithText(context.getString(R.string.assistant_generate)).performClick()
            val apply = context.getString(R.string.assistant_apply)
            compose.waitUntil(30_000) { compose.onAllNodesWithText(apply).fetchSemanticsNodes().isNotEmpty() }
            // 510000 is above the 400000 income typed earlier, which should push the plan into
            // deficit.
            compose.onAllNodes(hasSetTextAction()).onFirst().performTextReplacement("510000")
            // getText returns the raw resource with its format placeholders. Keeping only the text
            // before the first "%" gives a fixed prefix that a substring search can find.
            val deficit = context.resources.getText(R.string.assistant_warning_deficit).toString().substringBefore("%")
            compose.onNodeWithText(deficit, substring = true).assertExists()
        }
    }
}
