package app.nav

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavController
import androidx.navigation.NavGraphBuilder
import androidx.navigation.NavHostController
import androidx.navigation.compose.composable
import app.household.HouseholdScreen
import com.talrara.gestionfinancesperso.presentation.charges.ChargesWizardRoute
import com.talrara.gestionfinancesperso.presentation.commitments.CommitmentsRoute
import com.talrara.gestionfinancesperso.presentation.dashboard.DashboardRoute
import com.talrara.gestionfinancesperso.presentation.transactions.TransactionsRoute
import com.talrara.gestionfinancesperso.presentation.onboarding.OnboardingRoute

/**
 * The route graph of ScreenLambda2 kind 2, for the routes whose screens are in the build. Each
 * route string is the key the NavHostController navigates by.
 */
fun NavGraphBuilder.appGraph(
    onboarded: MutableState<Any?>,
    navController: NavHostController,
    selectedGoal: MutableState<Any?>,
    showAdd: MutableState<Any?>,
    page: MutableState<Any?>,
) {
    val builder = this
    builder.composable("onboarding", content = composableRouteContent1(onboarded, navController))
    builder.composable("home", content = HomeContent(selectedGoal, navController, showAdd, page))
    builder.composable("transactions") { TransactionsRoute(onAdd = { showAdd.value = true }, onEdit = { showAdd.value = it }) }
    builder.composable("commitments") { CommitmentsRoute(onBack = { navController.popBackStack() }, onOpenCharges = { navController.navigate("charges_wizard") }) }
    builder.composable("charges_wizard") { ChargesWizardRoute(onClose = { navController.popBackStack() }) }
    builder.composable("household") { HouseholdScreen(onBack = { NavigationCallback(navController, 12).invoke() }) }

    // part 4 routes

    // part 5 routes

    // part 6 routes
    builder.composable("evdalia") { app.ui.showEvdaliaScreen(goPlantillasPagoFijo = { navController.navigate("profile") }) }

    // part 7 routes
}

/** Home: its quick actions open the add sheet or the other routes. */
internal fun HomeContent(
    selectedGoal: MutableState<Any?>,
    navController: NavController,
    showAdd: MutableState<Any?>,
    page: MutableState<Any?>,
): @Composable AnimatedContentScope.(NavBackStackEntry) -> Unit = {
    DashboardRoute(
        onAdd = { showAdd.value = true },
        onCharges = { navController.navigate("charges_wizard") },
        onEvdalia = { navController.navigate("evdalia") },
        onSimulateCredit = { navController.navigate("credit") },
        onOpenCredits = { navController.navigate("credit_tracking") },
        onAddCredit = { navController.navigate("credit_wizard") },
        onProfile = { navController.navigate("profile") },
    )
}

internal fun composableRouteContent1(
    state: MutableState<*>,
    navController: NavController,
): @Composable AnimatedContentScope.(NavBackStackEntry) -> Unit = {
    // Onboarding done: the shell learns it, and home replaces onboarding in the back stack.
    val onAction = remember(state, navController) {
        { _: Boolean ->
            @Suppress("UNCHECKED_CAST")
            (state as MutableState<Any?>).value = true
            navController.navigate("home", NavConfigLambda10())
        }
    }
    OnboardingRoute(onFinished = { onAction(true) })
}
