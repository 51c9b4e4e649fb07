/*
 * Drives the real MainActivity under Robolectric through Compose semantics. Each test first marks
 * onboarding done so the next launch lands on home, then clicks through home's credit entries and
 * checks which screen is shown by its string resources. Waits are bounded at 30 seconds and fail
 * the test when the text never appears.
 */
package app.credit

import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.hasScrollAction
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performScrollToNode
import androidx.compose.ui.test.performTextInput
import androidx.datastore.preferences.core.edit
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import app.flow.PreferencesRepository
import com.talrara.gestionfinancesperso.GestionFinancesApp
import com.talrara.gestionfinancesperso.MainActivity
import com.talrara.gestionfinancesperso.R
import kotlinx.coroutines.runBlocking
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The credit routes from the program's start: home's new credit opens the wizard and its manual link the credit form, and a credit it saves opens tracking; home's simulate credit opens the simulator, whose offer opens the form filled in. */
@RunWith(RobolectricTestRunner::class)
class CreditRoutesTest {
    /**
     * Empty rule: it sets up no activity and attaches to the one each test starts with
     * ActivityScenario.
     */
    @get:Rule val compose = createEmptyComposeRule()

    /**
     * A getter, so each read asks ApplicationProvider again rather than holding a context from
     * construction.
     */
    private val context get() = ApplicationProvider.getApplicationContext<GestionFinancesApp>()

    /** A first start, then onboarding marked done, so the next start opens home. */
    private fun markOnboarded() {
        // The edit runs inside onActivity so it goes through the activity's own repository, and
        // use closes this scenario before the test launches its own.
        ActivityScenario.launch(MainActivity::class.java).use { scenario ->
            scenario.onActivity { activity ->
                runBlocking { activity.preferencesRepository.dataStore.edit { it[PreferencesRepository.ONBOARDING_DONE] = true } }
            }
        }
    }

    @Test
    fun homesNewCreditOpensTheWizardAndItsManualLinkTheCreditForm() {
        markOnboarded()
        ActivityScenario.launch(MainActivity::class.java).use {
            val add = context.getString(R.string.home_credit_add)
            // Home is ready once a scrollable container exists; until then there is nothing to
            // scroll.
            compose.waitUntil(30_000) { compose.onAllNodes(hasScrollAction()).fetchSemanticsNodes().isNotEmpty() }
            // The entry may sit below the fold, so the first scrollable container is scrolled
            // until it composes the text.
            compose.onAllNodes(hasScrollAction()).onFirst().performScrollToNode(hasText(add))
            compose.onNodeWithText(add).performClick()
            compose.waitForIdle()
            // The wizard's bank question shows that the wizard, not the form, opened.
            compose.onNodeWithText(context.getString(R.string.credit_wizard_q_bank)).assertExists()
            compose.onNodeWithText(context.getString(R.string.credit_wizard_manual)).performScrollTo().performClick()
            compose.waitForIdle()
            compose.onNodeWithText(context.getString(R.string.credit_title)).assertExists()
        }
    }

    @Test
    fun homesSimulateCreditOpensTheSimulatorWhoseOfferOpensTheCreditFormFilledIn() {
        markOnboarded()
        ActivityScenario.launch(MainActivity::class.java).use {
            val simulate = context.getString(R.string.home_qa_credit)
            // Wait on the quick action text itself; onFirst below because more than one node may
            // carry it.
            compose.waitUntil(30_000) { compose.onAllNodesWithText(simulate).fetchSemanticsNodes().isNotEmpty() }
            compose.onAllNodesWithText(simulate).onFirst().performClick()
            compose.waitForIdle()
            compose.onNodeWithText(context.getString(R.string.credit_hub_title)).assertExists()
            compose.onNodeWithText(context.getString(R.string.credit_hub_simulate_title)).performClick()
            // 500 000 over the default 12 months at the bank's default rate.
            compose.onAllNodes(hasSetTextAction()).onFirst().performTextInput("500000")
            val record = context.getString(R.string.credit_hub_save_real)
            compose.waitUntil(30_000) { compose.onAllNodesWithText(record).fetchSemanticsNodes().isNotEmpty() }
            compose.onNodeWithText(record).performScrollTo().performClick()
            compose.waitForIdle()
            compose.onNodeWithText(context.getString(R.string.credit_title)).assertExists()
            // The form opened filled in: the typed amount and the BANK value are shown as text.
            compose.onNodeWithText("500000").assertExists()
            compose.onNodeWithText("BANK").assertExists()
            // The preview shows the amounts in the credit's currency, XAF, with no decimals: the last row leaves 0 due.
            val preview = context.getString(R.string.credit_preview)
            compose.onAllNodes(hasScrollAction()).onFirst().performScrollToNode(hasText(preview))
            compose.onNodeWithText(preview).performClick()
            // Formats a schedule row with empty fields and 0 as its last argument and keeps only
            // what follows the last ·, a tail that any row ending at 0 shares whatever its other
            // fields.
            val paidOff = context.getString(R.string.credit_schedule_row, "", "", "", "0").substringAfterLast("·")
            // Matches a node any of whose text values ends with that tail.
            val lastRow = SemanticsMatcher("a row ending with$paidOff") { node ->
                node.config.getOrNull(SemanticsProperties.Text).orEmpty().any { it.text.endsWith(paidOff) }
            }
            // Scrolling to the matcher brings the last row into the tree before it is asserted.
            compose.onAllNodes(hasScrollAction()).onFirst().performScrollToNode(lastRow)
            compose.onNode(lastRow).assertExists()
        }
    }

    @Test
    fun aCreditSavedByTheWizardOpensTrackingAndBackLeavesBoth() {
        markOnboarded()
        ActivityScenario.launch(MainActivity::class.java).use { scenario ->
            val home = context.getString(R.string.home_qa_add)
            val add = context.getString(R.string.home_credit_add)
            compose.waitUntil(30_000) { compose.onAllNodesWithText(home).fetchSemanticsNodes().isNotEmpty() }
            compose.onAllNodes(hasScrollAction()).onFirst().performScrollToNode(hasText(add))
            compose.onNodeWithText(add).performClick()
            compose.waitForIdle()
            // Bank, monthly payment, term, first due date (today), contract amount, amount received.
            val next = context.getString(R.string.credit_wizard_next)
            // Answers in wizard order; null leaves the due date field as it is, which the comment
            // above gives as today.
            listOf("Advans", "50000", "12", null, "500000", "480000").forEach { answer ->
                answer?.let { compose.onAllNodes(hasSetTextAction()).onFirst().performTextInput(it) }
                // The last answer is followed by compute instead of next.
                val button = if (answer == "480000") context.getString(R.string.credit_wizard_compute) else next
                compose.onNodeWithText(button).performScrollTo().performClick()
            }
            compose.onNodeWithText(context.getString(R.string.credit_wizard_save)).performScrollTo().performClick()
            val tracking = context.getString(R.string.credit_tracking_title)
            compose.waitUntil(30_000) { compose.onAllNodesWithText(tracking).fetchSemanticsNodes().isNotEmpty() }
            // Back from tracking reaches home, not the wizard that would open tracking again.
            scenario.onActivity { it.onBackPressedDispatcher.onBackPressed() }
            // Requires both home's text and no tracking title, so passing through home while
            // tracking is still shown does not count.
            compose.waitUntil(30_000) {
                compose.onAllNodesWithText(home).fetchSemanticsNodes().isNotEmpty() && compose.onAllNodesWithText(tracking).fetchSemanticsNodes().isEmpty()
            }
        }
    }
}
