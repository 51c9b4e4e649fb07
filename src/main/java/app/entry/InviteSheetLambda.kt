/*
 * Lays out the household screen as one lazy list whose items all come from HouseholdLazyContent.
 * The creation and join callbacks, the UI state and the three join text states pass through
 * unchanged, so edits in the list update the caller's states.
 */
package app.entry

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.household.HouseholdLazyContent
import com.talrara.gestionfinancesperso.presentation.household.HouseholdUiState

/**
 * The household screen's list (HouseholdContent's body): its items are HouseholdLazyContent's.
 * Its one caller is app/household/HouseholdScreen.kt, which imports it from this package.
 */
@Composable
internal fun InviteSheetLambda(
    contentPadding: PaddingValues,
    onCreate: (String) -> Unit,
    onJoin: (String) -> Unit,
    onCredit: (Long, String) -> Unit,
    state: HouseholdUiState,
    joinName: MutableState<String>,
    joinCode: MutableState<String>,
    joinAmount: MutableState<String>,
) {
    // The outer padding keeps the list inside the caller's insets. The inner contentPadding pads
    // the scrolled items themselves, with 12 dp between them.
    LazyColumn(
        modifier = Modifier.padding(contentPadding),
        contentPadding = PaddingValues(16.dp),
        verticalArrangement = Arrangement.spacedBy(12.dp),
        content = HouseholdLazyContent(onCreate, onJoin, onCredit, state, joinName, joinCode, joinAmount),
    )
}
