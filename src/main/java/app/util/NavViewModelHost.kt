/*
 * ProvideDialogContent makes a back stack entry the view model store, lifecycle and saved-state
 * owner for its content. bindViewModel then fetches the entry's BackStackEntryIdViewModel and
 * wraps the content in a SaveableStateProvider keyed by that view model's id, so saved UI state is
 * kept per entry.
 */
package app.util

import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.saveable.SaveableStateHolder
import androidx.compose.ui.platform.LocalSavedStateRegistryOwner
import androidx.lifecycle.compose.LocalLifecycleOwner
import androidx.lifecycle.viewmodel.compose.LocalViewModelStoreOwner
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.navigation.NavBackStackEntry
import androidx.navigation.compose.BackStackEntryIdViewModel
import java.lang.ref.WeakReference

/** Provides the entry's ViewModelStoreOwner/lifecycle/saved-state so the dialog VM resolves. */
@Composable
fun ProvideDialogContent(
    entry: NavBackStackEntry,
    navigator: SaveableStateHolder,
    content: @Composable () -> Unit,
) {
    CompositionLocalProvider(
        LocalViewModelStoreOwner provides entry,
        LocalLifecycleOwner provides entry,
        LocalSavedStateRegistryOwner provides entry,
    ) {
        bindViewModel(navigator, content)
    }
}

/** Binds the entry's [BackStackEntryIdViewModel] to the saveable state holder, then renders its content. */
@Composable
fun bindViewModel(navigator: SaveableStateHolder, content: @Composable () -> Unit) {
    // Throws IllegalStateException when no owner is provided; under ProvideDialogContent the entry
    // is the owner.
    val owner = checkNotNull(LocalViewModelStoreOwner.current) { "No ViewModelStoreOwner was provided via LocalViewModelStoreOwner" }
    // The store returns the same instance for this entry on every recomposition.
    val viewModel = viewModel<BackStackEntryIdViewModel>(owner)
    // A weak reference, so the view model does not keep the holder reachable.
    viewModel.saveableStateHolderRef = WeakReference(navigator)
    navigator.SaveableStateProvider(viewModel.id, content)
}
