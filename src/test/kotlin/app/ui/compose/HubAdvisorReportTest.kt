/*
 * Covers the hub's report and advisor pages, starting each one from a fresh run of the app. Each
 * test first launches MainActivity only to finish onboarding, then launches it again through
 * onHub, where showHub replaces the content with the route graph on the daf route. A
 * LocalApiServer is started for each test instance and stopped after. The report test puts entries
 * straight into the database between the two launches and then reads the exported CSV from the
 * cache directory; the advisor test signs in anonymously first.
 */
package app.ui.compose

import androidx.activity.compose.setContent
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performTextInput
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.rememberNavController
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import app.nav.appGraph
import com.google.firebase.auth.FirebaseAuth
import com.talrara.gestionfinancesperso.GestionFinancesApp
import com.talrara.gestionfinancesperso.MainActivity
import com.talrara.gestionfinancesperso.R
import com.talrara.gestionfinancesperso.data.local.entity.TransactionEntity
import com.talrara.gestionfinancesperso.di.DatabaseModule
import com.talrara.gestionfinancesperso.finishOnboarding
import com.talrara.gestionfinancesperso.idleUntil
import com.talrara.gestionfinancesperso.presentation.theme.GestionFinancesTheme
import java.io.File
import java.util.Calendar
import kotlinx.coroutines.runBlocking
import moneywise.server.LocalApiServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The hub's report and advisor pages, from the started app's daf route. */
@RunWith(RobolectricTestRunner::class)
class HubAdvisorReportTest {
    @get:Rule val compose = createEmptyComposeRule()

    private val context get() = ApplicationProvider.getApplicationContext<GestionFinancesApp>()
    /**
     * Started when the instance is built, so each test gets its own server, stopped in the After
     * hook.
     */
    private val server = LocalApiServer.start()

    @After fun stop() = server.stop()

    /** Runs [block] on the hub, shown in a second start of the onboarded app. */
    private fun onHub(block: () -> Unit) {
        // use closes the activity once the block ends.
        ActivityScenario.launch(MainActivity::class.java).use { scenario ->
            showHub(scenario)
            block()
        }
    }

    /**
     * Takes the first match, since the text may appear on more than one node. It scrolls that node
     * into view before clicking, then waits for idle so navigation has settled.
     */
    private fun open(text: String) {
        compose.waitUntil(30_000) { compose.onAllNodes(hasText(text)).fetchSemanticsNodes().isNotEmpty() }
        compose.onAllNodesWithText(text).onFirst().performScrollTo().performClick()
        compose.waitForIdle()
    }

    private fun waitFor(text: String) =
        compose.waitUntil(30_000) { compose.onAllNodes(hasText(text, substring = true)).fetchSemanticsNodes().isNotEmpty() }

    @Test
    fun theReportExportsTheYearsEntriesAsACsv() {
        ActivityScenario.launch(MainActivity::class.java).use { finishOnboarding(it) }
        runBlocking {
            // A separate database handle, closed once the inserts are done. Each first call throws
            // if no category of that kind exists.
            val db = DatabaseModule.provideDatabase(context)
            val categories = db.categoryDao().all()
            val now = System.currentTimeMillis()
            val income = categories.first { it.kind == "INCOME" }.id
            val expense = categories.first { it.kind == "EXPENSE" }.id
            db.transactionDao().insert(TransactionEntity(amountMinor = 300_000, currencyCode = "XAF", categoryId = income, note = "Salaire", occurredAtEpochMs = now, createdAtEpochMs = now, source = "MANUAL"))
            // The note contains a semicolon, the CSV's separator, so the export must quote it.
            db.transactionDao().insert(TransactionEntity(amountMinor = 45_000, currencyCode = "XAF", categoryId = expense, note = "Taxi; gare", occurredAtEpochMs = now, createdAtEpochMs = now, source = "MANUAL"))
            db.close()
        }
        val year = Calendar.getInstance().get(Calendar.YEAR)
        // The expected file name includes the current year.
        val file = File(context.cacheDir, "reports/bilan-likeleboss-$year-a-date.csv")
        onHub {
            open(context.getString(R.string.daf_hub_tile_report))
            val export = context.getString(R.string.report_card_title)
            waitFor(export)
            // hasClickAction picks the clickable card out of the nodes that share the title text.
            compose.onNode(hasText(export) and hasClickAction()).performScrollTo().performClick()
            // The export ends ready or, as here where Robolectric's PdfDocument has no native
            // document, failed on the PDF that follows the CSV.
            val ends = listOf(context.getString(R.string.report_card_ready, year), context.getString(R.string.report_card_failed))
            // Either end is accepted; the CSV is read only after one of them shows.
            compose.waitUntil(30_000) { ends.any { compose.onAllNodes(hasText(it)).fetchSemanticsNodes().isNotEmpty() } }
        }
        // readLines throws if the CSV was never written, even when the export then failed on the
        // PDF.
        val csv = file.readLines()
        assertEquals(context.getString(R.string.report_csv_header), csv[0])
        // Each row ends with note, amount in minor units and currency, all separated by
        // semicolons.
        assertTrue(csv.any { it.endsWith(";Salaire;300000;XAF") })
        assertTrue(csv.any { it.endsWith(";\"Taxi; gare\";45000;XAF") })
    }

    @Test
    fun theAdvisorsAnswerIsRefusedWithoutALicence() {
        ActivityScenario.launch(MainActivity::class.java).use { finishOnboarding(it) }
        var signedIn = false
        // addOnCompleteListener fires on success and on failure, so the wait ends either way.
        FirebaseAuth.getInstance().signInAnonymously().addOnCompleteListener { signedIn = true }
        idleUntil { signedIn }
        onHub {
            // Opens the advisor tile, then its AI group.
            open(context.getString(R.string.daf_advisor_title))
            open(context.getString(R.string.daf_hub_group_ai))
            compose.onNode(hasSetTextAction()).performTextInput("Puis-je acheter une voiture ?")
            compose.onNode(hasText(context.getString(android.R.string.ok))).performClick()
            waitFor(context.getString(R.string.daf_advisor_license))
            // The question must stay on screen after the licence refusal.
            compose.onNode(hasText("Puis-je acheter une voiture ?")).assertExists()
        }
    }
}
