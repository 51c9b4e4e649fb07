package app.credit

import androidx.compose.ui.test.hasScrollAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performScrollToNode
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

/** The credit routes from the program's start: home's new credit opens the wizard, and its manual link the credit form. */
@RunWith(RobolectricTestRunner::class)
class CreditRoutesTest {
    @get:Rule val compose = createEmptyComposeRule()

    private val context get() = ApplicationProvider.getApplicationContext<GestionFinancesApp>()

    @Test
    fun homesNewCreditOpensTheWizardAndItsManualLinkTheCreditForm() {
        ActivityScenario.launch(MainActivity::class.java).use { scenario ->
            scenario.onActivity { activity ->
                runBlocking { activity.preferencesRepository.dataStore.edit { it[PreferencesRepository.ONBOARDING_DONE] = true } }
            }
        }
        ActivityScenario.launch(MainActivity::class.java).use {
            val add = context.getString(R.string.home_credit_add)
            compose.waitUntil(30_000) { compose.onAllNodesWithText(context.getString(R.string.home_credit_title)).fetchSemanticsNodes().isNotEmpty() }
            compose.onAllNodes(hasScrollAction()).onFirst().performScrollToNode(hasText(add))
            compose.onNodeWithText(add).performClick()
            compose.waitForIdle()
            compose.onNodeWithText(context.getString(R.string.credit_wizard_q_bank)).assertExists()
            compose.onNodeWithText(context.getString(R.string.credit_wizard_manual)).performScrollTo().performClick()
            compose.waitForIdle()
            compose.onNodeWithText(context.getString(R.string.credit_title)).assertExists()
        }
    }
}
