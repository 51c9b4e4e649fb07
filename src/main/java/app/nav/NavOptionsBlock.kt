package app.nav

import androidx.navigation.NavController
import androidx.navigation.NavGraph.Companion.findStartDestination
import androidx.navigation.NavOptionsBuilder

/** Pops up to the graph's start destination saving state, then restores state on re-entry. */
internal class NavOptionsBlock(
    private val navController: NavController,
) : (NavOptionsBuilder) -> Unit {
    override fun invoke(options: NavOptionsBuilder) {
        // Pops to the start destination and saves the popped state. Re-selecting a destination
        // then restores it instead of stacking a duplicate.
        options.popUpTo(navController.graph.findStartDestination().id) { saveState = true }
        options.launchSingleTop = true
        options.restoreState = true
    }
}

/** Same as [NavOptionsBlock] but without restoring state. */
internal class NavOptionsLambda1(private val navController: NavController) : (NavOptionsBuilder) -> Unit {
    /**
     * Saves state on pop but never restores it on re-entry.
     */
    override fun invoke(options: NavOptionsBuilder) {
        options.popUpTo(navController.graph.findStartDestination().id) { saveState = true }
        options.launchSingleTop = true
    }
}
