/*
 * Fills a LazyListScope with the settings screen's items in a fixed order, one item per call. Each
 * item's content is a lambda object built from the shared view models, state holders and
 * callbacks. Seven of the eight items receive the same bannerState, so they all share that one
 * holder.
 */
package app.settings

import account.AccountUiState
import android.content.Context
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import app.ui.compose.ComposeContent
import app.dashboard.ExpectedRepeat
import app.dashboard.ItemContent
import app.dashboard.SettingsSections
import app.dashboard.ScreenContentLambda

/** List of settings items emitted inside the content LazyColumn. */
class SettingsLazyList(
    private val viewModel: SettingsUiState,
    private val navigator: AccountUiState,
    private val onItemClick: (Any) -> Unit,
    private val bannerState: MutableState<*>,
    private val dialogState: State<*>,
    private val context: Context,
    private val settingsStore: SettingsViewModel,
    private val purchaseState: State<*>,
    private val loadingState: State<*>,
    private val catalogState: State<*>,
    private val actions: SettingsActions,
    private val extras: SettingsExtras,
    private val sponsorState: State<*>,
) : (LazyListScope) -> Unit {
    /**
     * No item is given a key, so the lazy list identifies each one by its position. Reordering
     * these calls moves remembered item state to a different section.
     */
    override fun invoke(scope: LazyListScope) {
        // ItemContent is built twice with different argument lists, six here and five further
        // down, so the two calls go through different constructors.
        scope.item(content = ItemContent(viewModel, navigator, onItemClick, bannerState, 7, false))
        scope.item(content = ScreenContentLambda(viewModel, bannerState, dialogState, 7))
        scope.item(content = ScreenContentLambda(viewModel, bannerState, context, 8))
        scope.item(content = ExpectedRepeat(bannerState, context, settingsStore, purchaseState, loadingState, 2))
        scope.item(content = ExpectedRepeat(viewModel, bannerState, settingsStore, catalogState, actions, 3))
        scope.item(content = ItemContent(bannerState, extras, settingsStore, sponsorState, 9))
        scope.item(content = SettingsSections(viewModel, context, onItemClick, extras, settingsStore, bannerState, 5))
        scope.item(content = ComposeContent(viewModel, 7))
    }
}
