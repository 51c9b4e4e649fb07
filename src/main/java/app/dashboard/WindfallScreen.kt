/*
 * Hosts the dashboard in a Scaffold and picks one of two states. Once loading has finished and a
 * dashboard value exists, it passes that value and every callback to DashboardContent. Otherwise
 * it shows a centred spinner with a loading label. No state is held here: events go straight to
 * the caller's lambdas, and the windfall card comes in as a composable slot.
 */
package app.dashboard

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.talrara.gestionfinancesperso.R

/**
 * Tableau de bord : le contenu une fois les données chargées, sinon un indicateur de
 * chargement centré.
 */
@Composable
internal fun DashboardScreen(
    state: DashboardUiState,
    onRefresh: () -> Unit,
    onPreviousYear: () -> Unit,
    onNextYear: () -> Unit,
    onOpenPlan: () -> Unit,
    onOpenDreams: () -> Unit,
    onOpenSettings: () -> Unit,
    onSelectMonth: (Int) -> Unit,
    onOpenDream: (Long) -> Unit,
    onContribute: (Long, Long) -> Unit,
    onDismissSuggestion: (String) -> Unit,
    onAddIncome: () -> Unit,
    onAddExpense: () -> Unit,
    onOpenHistory: () -> Unit,
    onOpenImport: () -> Unit,
    onOpenExport: () -> Unit,
    onOpenCategory: (Long) -> Unit,
    windfallContent: @Composable () -> Unit,
    selectedYear: Int,
    onMoveEntry: (Long, Int) -> Unit,
) {
    Scaffold { padding ->
        val dashboard = state.dashboard
        // Both conditions are needed. A non-null dashboard still shows the spinner while isLoading
        // is true, and a finished load with a null dashboard also shows it, so DashboardContent
        // only ever receives a non-null dashboard.
        if (!state.isLoading && dashboard != null) {
            // Arguments are passed by position, so their order must match DashboardContent's
            // parameter list. Many lambdas share the type () -> Unit, so a swap would still
            // compile but wire the wrong action. The Scaffold padding goes last, as the modifier.
            DashboardContent(
                state,
                dashboard,
                onRefresh,
                onPreviousYear,
                onNextYear,
                onOpenPlan,
                onOpenDreams,
                onOpenSettings,
                onSelectMonth,
                onOpenDream,
                onContribute,
                onDismissSuggestion,
                onAddIncome,
                onAddExpense,
                onOpenHistory,
                onOpenImport,
                onOpenExport,
                onOpenCategory,
                windfallContent,
                selectedYear,
                onMoveEntry,
                Modifier.padding(padding),
            )
        } else {
            // The loading column fills the screen inside the Scaffold padding and centres the
            // spinner and its label both vertically and horizontally.
            Column(
                modifier = Modifier.fillMaxSize().padding(padding),
                verticalArrangement = Arrangement.Center,
                horizontalAlignment = Alignment.CenterHorizontally,
            ) {
                CircularProgressIndicator()
                Spacer(Modifier.height(12.dp))
                Text(stringResource(R.string.common_loading))
            }
        }
    }
}
