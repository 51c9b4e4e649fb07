package com.talrara.gestionfinancesperso

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material3.Icon
import androidx.compose.material3.NavigationBar
import androidx.compose.material3.NavigationBarItem
import androidx.compose.material3.Text
import androidx.compose.ui.res.stringResource
import androidx.navigation.NavHostController
import androidx.navigation.compose.currentBackStackEntryAsState
import app.nav.Tab
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.rememberNavController
import app.nav.MainViewModel
import com.talrara.gestionfinancesperso.presentation.add.QuickAddSheet
import com.talrara.gestionfinancesperso.presentation.add.QuickAddViewModel
import app.notify.DreamIntentHandler
import app.nav.appGraph
import com.talrara.gestionfinancesperso.presentation.theme.GestionFinancesTheme
import navigation.DreamIntentType

/**
 * The app's root: its theme and the route graph, which starts on onboarding until it is done, with
 * the bottom bar under it once onboarding is done. A tapped ristourne notification opens the
 * evdalia screen once onboarding is done.
 */
@Composable
fun GestionFinances(viewModel: MainViewModel = hiltViewModel()) {
    GestionFinancesTheme {
        Surface(Modifier.fillMaxSize()) {
            val onboardingDone by viewModel.onboardingDone.collectAsState()
            val done = onboardingDone ?: return@Surface
            val navController = rememberNavController()
            val onboarded = remember { mutableStateOf<Any?>(done) }
            val selectedGoal = remember { mutableStateOf<Any?>(null) }
            val showAdd = remember { mutableStateOf<Any?>(false) }
            val page = remember { mutableStateOf<Any?>(null) }
            val dream by DreamIntentHandler.dreamStates.collectAsState()
            Column {
                NavHost(navController, startDestination = if (done) "home" else "onboarding", Modifier.weight(1f)) {
                    appGraph(onboarded, navController, selectedGoal, showAdd, page)
                }
                if (onboarded.value == true) TabBar(navController)
            }
            // The add sheet: true for a new entry (an empty form), a transaction id to edit one.
            if (showAdd.value != false) {
                val addViewModel = hiltViewModel<QuickAddViewModel>()
                LaunchedEffect(showAdd.value) { (showAdd.value as? Long)?.let { addViewModel.loadForEdit(it) } ?: addViewModel.reset() }
                QuickAddSheet(addViewModel, onDismiss = { showAdd.value = false })
            }
            LaunchedEffect(dream, onboarded.value) {
                // Until the evdalia screen is in the graph, the target stays pending.
                if (dream == DreamIntentType.RISTOURNE && onboarded.value == true && navController.graph.findNode("evdalia") != null) {
                    DreamIntentHandler.dreamState.value = null
                    navController.navigate("evdalia")
                }
            }
        }
    }
}

/**
 * The bottom bar: one item a tab, selected when the tab's route is the current one; a tap opens the
 * tab's route single top, popping up to home so that tab switches do not pile up on the back stack.
 */
@Composable
private fun TabBar(navController: NavHostController) {
    val currentRoute = navController.currentBackStackEntryAsState().value?.destination?.route
    NavigationBar {
        for (tab in listOf(Tab.Budget, Tab.Journal, Tab.Forecast, Tab.Hub)) {
            NavigationBarItem(
                selected = currentRoute == tab.route,
                onClick = { navController.navigate(tab.route) { popUpTo(route = Tab.Budget.route); launchSingleTop = true } },
                icon = { Icon(tab.icon, stringResource(tab.labelRes)) },
                label = { Text(stringResource(tab.labelRes)) },
            )
        }
    }
}
