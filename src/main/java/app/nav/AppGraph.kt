package app.nav

import android.net.Uri
import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavController
import androidx.navigation.NavGraphBuilder
import androidx.navigation.NavHostController
import androidx.navigation.compose.composable
import androidx.navigation.navArgument
import app.core.BudgetForecastScreen
import app.household.HouseholdScreen
import app.invest.InvestScreen
import com.talrara.gestionfinancesperso.presentation.assistant.BudgetAssistantScreen
import com.talrara.gestionfinancesperso.presentation.envelope.EnvelopeDetailRoute
import com.talrara.gestionfinancesperso.presentation.charges.ChargesWizardRoute
import com.talrara.gestionfinancesperso.presentation.commitments.CommitmentsRoute
import com.talrara.gestionfinancesperso.presentation.dashboard.DashboardRoute
import com.talrara.gestionfinancesperso.presentation.transactions.TransactionsRoute
import app.onboarding.OnboardingScreen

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
    builder.composable("forecast") {
        BudgetForecastScreen(
            onOpenEnvelope = EnvelopeRouteBuilder(navController, 1),
            onOpenCreditTracking = NavigationCallback(navController, 24),
            NavigationCallback(navController, 25),
            NavigationCallback(navController, 26),
            NavigationCallback(navController, 27),
        )
    }
    val envelopeArguments = listOf(
        navArgument("lineId", NavConfigLambda4()),
        navArgument("year", NavConfigLambda5()),
        navArgument("month", NavConfigLambda6()),
    )
    builder.composable("envelope/{lineId}?year={year}&month={month}", arguments = envelopeArguments) {
        EnvelopeDetailRoute(onBack = { navController.popBackStack() }, onEditTransaction = { showAdd.value = it })
    }
    builder.composable("budget_assistant") {
        BudgetAssistantScreen(onBack = RouteNavigator(navController, 15), onOpenChargesWizard = RouteNavigator(navController, 16))
    }
    builder.composable("daf") {
        app.ui.compose.HubRoute(
            NavigationCallback(navController, 28),
            NavigationCallback(navController, 29),
            RouteNavigator(navController, 0),
            RouteNavigator(navController, 1),
            RouteNavigator(navController, 2),
            RouteNavigator(navController, 3),
            RouteNavigator(navController, 4),
            RouteNavigator(navController, 5),
        )
    }
    builder.composable("capacity") { InvestScreen(onBack = NavigationCallback(navController, 11)) }

    // part 5 routes
    val creditArguments = listOf(
        navArgument("principal", NavConfigLambda7()),
        navArgument("rate", NavConfigLambda8()),
        navArgument("term", NavConfigLambda2()),
        navArgument("lender", NavConfigLambda3()),
    )
    builder.composable("credit_form?principal={principal}&rate={rate}&term={term}&lender={lender}", arguments = creditArguments) {
        app.credit.GuideScreen(goWizard = NavigationCallback(navController, 9), goVolver = NavigationCallback(navController, 10))
    }
    builder.composable("credit_tracking") {
        app.ui.credits.CreditScreen(goWizard = RouteNavigator(navController, 9), goInviteMember = RouteNavigator(navController, 10))
    }
    builder.composable("credit_wizard") {
        app.credit.WizardScreen(
            goResultado = RouteNavigator(navController, 6),
            goErrorData = RouteNavigator(navController, 7),
            goVolver = RouteNavigator(navController, 8),
        )
    }

    builder.composable("credit") {
        app.norrodor.norroDorScreen(
            goIngresarManual = NavigationCallback(navController, 20),
            goMiGanancia = NavigationCallback(navController, 21),
            // RouteBuilder kind 13: any missing argument is sent as -1 or empty.
            goAmortizacion = { p, r, t, b ->
                navController.navigate("credit_form?principal=${p ?: -1}&rate=${Uri.encode(r ?: "")}&term=${t ?: -1}&lender=${b?.name ?: ""}")
            },
            goRendimiento = NavigationCallback(navController, 22),
            goHistorial = NavigationCallback(navController, 23),
        )
    }

    // part 6 routes
    builder.composable("evdalia") { app.ui.showEvdaliaScreen(goPlantillasPagoFijo = { navController.navigate("profile") }) }

    // part 7 routes
    builder.composable("profile") {
        app.settings.SettingsScreen(
            goSetupWart = NavigationCallback(navController, 14),
            goPermisos = NavigationCallback(navController, 15),
            goPlantillasPagoFijo = NavigationCallback(navController, 16),
            goAnalitica = NavigationCallback(navController, 17),
            goAnaliticaCfd = NavigationCallback(navController, 18),
            goMiHogar = NavigationCallback(navController, 19),
        )
    }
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
    OnboardingScreen(onFinished = onAction)
}
