/*
 * Checks the project and accelerate pages against a history built straight in the database.
 * Onboarding is finished in a first launch. The directory server is then given an entry, an
 * anonymous user is signed in, and four months of entries plus one life goal are written. A second
 * launch then shows the hub through showHub and walks the pages, using the back dispatcher to
 * return between them. The server is started for each instance and stopped after.
 */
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
import com.talrara.gestionfinancesperso.data.local.entity.CategoryEntity
import com.talrara.gestionfinancesperso.data.local.entity.LifeGoalEntity
import com.talrara.gestionfinancesperso.data.local.entity.TransactionEntity
import com.talrara.gestionfinancesperso.di.DatabaseModule
import com.google.firebase.auth.FirebaseAuth
import com.talrara.gestionfinancesperso.finishOnboarding
import com.talrara.gestionfinancesperso.idleUntil
import com.talrara.gestionfinancesperso.presentation.theme.GestionFinancesTheme
import java.util.Calendar
import kotlinx.coroutines.runBlocking
import moneywise.server.LocalApiServer
import org.json.JSONObject
import org.junit.After
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * The hub's project and accelerate tiles open their pages over the month's review: with three
 * complete months behind it, the dream is laid out as phases, and the accelerator shows the
 * engine's plan, the advisor's being behind the licence; the placement phase opens the directory.
 */
@RunWith(RobolectricTestRunner::class)
class HubDreamSectionsTest {
    @get:Rule val compose = createEmptyComposeRule()

    private val server = LocalApiServer.start()

    @After fun stop() = server.stop()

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
        // No country was chosen: the directory is that of the country settings show by default (CG).
        server.directory["CG"] = listOf(JSONObject().put("name", "Cabinet Ndzi").put("category", "CIF").put("country", "CG"))
        var signedIn = false
        FirebaseAuth.getInstance().signInAnonymously().addOnCompleteListener { signedIn = true }
        // idleUntil runs the looper until the sign-in listener has fired.
        idleUntil { signedIn }
        // Each month up to this one: a salary and ten expenses; and a dream far beyond a month's saving.
        val db = DatabaseModule.provideDatabase(context)
        runBlocking {
            // insert returns the new row id, which is then used as the entries' categoryId.
            val salary = db.categoryDao().insert(CategoryEntity(code = "TEST_SALARY", nameResName = "cat_salary", kind = "INCOME", iconName = "work", sortOrder = 90))
            val shop = db.categoryDao().insert(CategoryEntity(code = "TEST_SHOP", nameResName = "cat_shop", kind = "EXPENSE", iconName = "cart", sortOrder = 91))
            // back = 0..3 covers this month and the three before it, each dated on its 1st. Each
            // month gets 300_000 income and 10 × 5_000 = 50_000 of expenses, leaving 250_000 a
            // month.
            for (back in 0..3) {
                val day = Calendar.getInstance().apply { add(Calendar.MONTH, -back); set(Calendar.DAY_OF_MONTH, 1) }.timeInMillis
                db.transactionDao().insert(TransactionEntity(amountMinor = 300_000, currencyCode = "XAF", categoryId = salary, note = "Salaire", occurredAtEpochMs = day, createdAtEpochMs = day, source = "MANUAL"))
                repeat(10) {
                    db.transactionDao().insert(TransactionEntity(amountMinor = 5_000, currencyCode = "XAF", categoryId = shop, note = "courses", occurredAtEpochMs = day, createdAtEpochMs = day, source = "MANUAL"))
                }
            }
            val now = System.currentTimeMillis()
            // A target of 5_000_000 equals twenty months of that 250_000 surplus.
            db.lifeGoalDao().insert(LifeGoalEntity(title = "Maison", targetAmountMinor = 5_000_000, currencyCode = "XAF", targetDateEpochMs = null, createdAtEpochMs = now, updatedAtEpochMs = now))
        }
        ActivityScenario.launch(MainActivity::class.java).use { scenario ->
            showHub(scenario)
            open(R.string.daf_hub_tile_project)
            // The goal's title is shown upper-cased.
            compose.waitUntil(30_000) { compose.onAllNodes(hasText("MAISON")).fetchSemanticsNodes().isNotEmpty() }
            compose.onNodeWithText(context.getString(R.string.dream_project_phases).uppercase()).assertExists()
            compose.onNodeWithText(context.getString(R.string.dream_project_phase_collect)).assertExists()
            // The placement phase opens the directory of the user's country.
            compose.onAllNodesWithText(context.getString(R.string.dream_project_open_directory)).onFirst().performScrollTo().performClick()
            compose.waitUntil(30_000) { compose.onAllNodes(hasText("Cabinet Ndzi")).fetchSemanticsNodes().isNotEmpty() }
            // The first back returns from the directory to the project page; the second, below,
            // returns to the hub.
            scenario.onActivity { it.onBackPressedDispatcher.onBackPressed() }
            compose.waitForIdle()

            scenario.onActivity { it.onBackPressedDispatcher.onBackPressed() }
            open(R.string.daf_hub_tile_accel)
            // The accelerate page must show its empty text before any run.
            compose.onNodeWithText(context.getString(R.string.daf_acc_empty)).assertExists()
            compose.onNodeWithText(context.getString(R.string.daf_acc_run)).performClick()
            // Without a licence, the advisor's part is refused. The engine's plan must still show,
            // naming the goal in « » quotes.
            val refused = context.getString(R.string.daf_acc_error_pro)
            compose.waitUntil(30_000) { compose.onAllNodes(hasText(refused)).fetchSemanticsNodes().isNotEmpty() }
            compose.onNodeWithText("« Maison »", substring = true).assertExists()
            compose.onNodeWithText(context.getString(R.string.daf_acc_by_engine)).assertExists()
        }
    }
}
