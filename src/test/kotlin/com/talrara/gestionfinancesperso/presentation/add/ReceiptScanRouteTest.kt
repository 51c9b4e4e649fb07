/*
 * Checks under Robolectric that home's add action opens the quick-add sheet and that its camera
 * button starts an image capture writing into the app's FileProvider. MainActivity is launched
 * twice. The first launch only marks onboarding as done in the preferences DataStore. The second
 * finds the add button by its string-resource text, clicks it, waits for the scan button and
 * clicks that. Robolectric's shadow then returns the intent the activity started for a result, and
 * no camera runs.
 */
package com.talrara.gestionfinancesperso.presentation.add

import android.content.Intent
import android.net.Uri
import android.provider.MediaStore
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.datastore.preferences.core.edit
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import app.flow.PreferencesRepository
import com.talrara.gestionfinancesperso.GestionFinancesApp
import com.talrara.gestionfinancesperso.MainActivity
import com.talrara.gestionfinancesperso.R
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** Home's add action opens the sheet, whose receipt button takes a photo into the app's FileProvider. */
@RunWith(RobolectricTestRunner::class)
class ReceiptScanRouteTest {
    /**
     * An empty rule opens no activity of its own; it attaches to the ones that ActivityScenario
     * launches.
     */
    @get:Rule val compose = createEmptyComposeRule()

    /**
     * A getter, so each read fetches the application that is current at that moment.
     */
    private val context get() = ApplicationProvider.getApplicationContext<GestionFinancesApp>()

    @Test
    fun theSheetsReceiptButtonTakesAPhotoThroughTheFileProvider() {
        // runBlocking waits until the flag is written before this scenario closes, so the next
        // launch reads it.
        ActivityScenario.launch(MainActivity::class.java).use { scenario ->
            scenario.onActivity { activity ->
                runBlocking { activity.preferencesRepository.dataStore.edit { it[PreferencesRepository.ONBOARDING_DONE] = true } }
            }
        }
        // With onboarding done, this launch is expected to open on home, where the add action
        // lives.
        ActivityScenario.launch(MainActivity::class.java).use { scenario ->
            val add = context.getString(R.string.home_qa_add)
            // waitUntil polls for the node. onNodeWithText throws if the node is absent or appears
            // more than once.
            compose.waitUntil(30_000) { compose.onAllNodesWithText(add).fetchSemanticsNodes().isNotEmpty() }
            compose.onNodeWithText(add).performClick()
            val scan = context.getString(R.string.quick_add_scan_camera)
            compose.waitUntil(30_000) { compose.onAllNodesWithText(scan).fetchSemanticsNodes().isNotEmpty() }
            compose.onNodeWithText(scan).performClick()
            // Lets the click's work finish before the shadow is asked for the started intent.
            compose.waitForIdle()
            scenario.onActivity { activity ->
                val started = shadowOf(activity).nextStartedActivityForResult.intent
                assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, started.action)
                // The typed getParcelableExtra overload; !! fails the test if the capture has no
                // output Uri.
                val output = started.getParcelableExtra(MediaStore.EXTRA_OUTPUT, Uri::class.java)!!
                // The authority must equal the package name followed by ".fileprovider".
                assertEquals("${context.packageName}.fileprovider", output.authority)
                assertTrue(output.path!!.contains("entry_"))
            }
        }
    }
}
