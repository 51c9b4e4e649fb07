/*
 * Runs the real MainActivity under Robolectric against a LocalApiServer that is started for each
 * test and stopped after it. A first launch finishes onboarding, then the server's catalog is
 * replaced with a newer one. A second launch must then show the catalog sync sheet exactly once.
 * The compose rule is the empty kind because ActivityScenario launches the activities, not the
 * rule.
 */
package com.talrara.gestionfinancesperso.presentation.dashboard

import androidx.compose.ui.test.hasContentDescription
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import com.talrara.gestionfinancesperso.GestionFinancesApp
import com.talrara.gestionfinancesperso.MainActivity
import com.talrara.gestionfinancesperso.R
import com.talrara.gestionfinancesperso.finishOnboarding
import moneywise.server.LocalApiServer
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Home offers a newer catalog from the server in one bottom sheet. */
@RunWith(RobolectricTestRunner::class)
class DashboardRouteTest {
    @get:Rule val compose = createEmptyComposeRule()

    private val server = LocalApiServer.start()

    @After fun stop() = server.stop()

    private val context get() = ApplicationProvider.getApplicationContext<GestionFinancesApp>()

    @Test
    fun aNewerCatalogIsOfferedInOneSheet() {
        // use closes the first scenario, so the next launch starts the activity afresh.
        ActivityScenario.launch(MainActivity::class.java).use { finishOnboarding(it) }
        // The server publishes the next version of the bundled catalog with one more category.
        val next = JSONObject(context.assets.open("catalog_v1.json").bufferedReader().readText()).put("version", 2)
        next.getJSONArray("categories").put(
            JSONObject().put("code", "PETS").put("kind", "EXPENSE").put("group", "LIVING").put("tier", "SECONDARY")
                .put("labels", JSONObject().put("fr", "Animaux")),
        )
        server.catalog = next.toString()
        ActivityScenario.launch(MainActivity::class.java).use {
            val title = context.getString(R.string.catalog_sync_title)
            // The sheet's title comes from the app's string resources, and the wait gives it up to
            // 30 seconds to appear.
            compose.waitUntil(30_000) { compose.onAllNodes(hasText(title)).fetchSemanticsNodes().isNotEmpty() }
            // Waiting for idle lets a possible second sheet compose before the handles are
            // counted.
            compose.waitForIdle()
            // One sheet: one drag handle.
            assertEquals(1, compose.onAllNodes(hasContentDescription("drag handle", substring = true, ignoreCase = true)).fetchSemanticsNodes().size)
        }
    }
}
