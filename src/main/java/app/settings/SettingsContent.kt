/*
 * Renders the settings screen body as a composable that takes the scaffold's inner padding. It
 * builds a SettingsLazyList from its thirteen constructor values and hands that to a LazyColumn as
 * the list content. The view models, state holders, callbacks and extras only pass through here;
 * nothing in this class reads them.
 */
package app.settings

import account.AccountUiState
import android.content.Context
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

/** Screen body that lays out all settings sections in a LazyColumn. */
class SettingsContent(
    private val viewModel: SettingsUiState,
    private val navigator: AccountUiState,
    private val onItemClick: (Any) -> Unit,
    private val bannerState: MutableState<*>,
    private val dialogState: MutableState<*>,
    private val context: Context,
    private val purchaseState: MutableState<*>,
    private val loadingState: MutableState<*>,
    private val settingsStore: SettingsViewModel,
    private val catalogState: MutableState<*>,
    private val actions: SettingsActions,
    private val sponsorState: MutableState<*>,
    private val extras: SettingsExtras,
) : @Composable (PaddingValues) -> Unit {
    @Composable
    override fun invoke(padding: PaddingValues) {
        // The list builder is remembered with all thirteen values as keys. A new SettingsLazyList
        // is created only when one of them no longer equals its previous value, not on every
        // recomposition.
        val listContent = remember(
            viewModel, navigator, onItemClick, bannerState, dialogState, context, purchaseState,
            loadingState, settingsStore, catalogState, actions, sponsorState, extras,
        ) {
            SettingsLazyList(
                viewModel, navigator, onItemClick, bannerState, dialogState, context, settingsStore,
                purchaseState, loadingState, catalogState, actions, extras, sponsorState,
            )
        }
        // The incoming padding goes on the modifier so the list sits inside the scaffold's insets.
        // contentPadding adds 16dp at the sides and 8dp at the top and bottom inside the scrolling
        // area, and items are spaced 16dp apart.
        LazyColumn(
            modifier = Modifier.fillMaxSize().padding(padding),
            contentPadding = PaddingValues(horizontal = 16.dp, vertical = 8.dp),
            verticalArrangement = Arrangement.spacedBy(16.dp),
            content = listContent,
        )
    }
}
