/*
 * Replaces the started MainActivity's content with a themed NavHost over appGraph on a chosen
 * route. This lets tests land on a route without walking the app's own screens.
 */
package app.ui.compose

import androidx.activity.compose.setContent
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.rememberNavController
import androidx.test.core.app.ActivityScenario
import app.nav.appGraph
import com.talrara.gestionfinancesperso.MainActivity
import com.talrara.gestionfinancesperso.presentation.theme.GestionFinancesTheme

/** Shows the program's route graph on the daf route, or on [route], in the started app. */
fun showHub(scenario: ActivityScenario<MainActivity>, route: String = "daf") {
    // onActivity runs the block on the main thread, where setContent must be called.
    scenario.onActivity { activity ->
        activity.setContent {
            GestionFinancesTheme {
                val navController = rememberNavController()
                // Four separate holders, each starting at null and kept across recompositions;
                // appGraph receives them by position.
                val state = remember { List(4) { mutableStateOf<Any?>(null) } }
                NavHost(navController, startDestination = route) {
                    appGraph(state[0], navController, state[1], state[2], state[3])
                }
            }
        }
    }
}
