package app.util

import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveableStateHolder
import androidx.compose.ui.platform.LocalInspectionMode
import androidx.compose.ui.window.Dialog
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.navigation.NavBackStackEntry
import androidx.navigation.compose.DialogNavigator

/**
 * Shows each started dialog entry of [navigator] in its own [Dialog].
 */
@Composable
fun DialogNavHost(navigator: DialogNavigator) {
    val entries by navigator.state.backStack.collectAsState()

    val holder = rememberSaveableStateHolder()

    val isInPreview = LocalInspectionMode.current

    // Check the lifecycle state - we need to make sure we only render dialogs that are at least started.
    // Note: when inspecting we just render all dialogs
    val inStartedState = remember(entries) {
        // Rebuilt whenever the back stack changes. In inspection mode every entry counts as
        // started.
        mutableStateListOf<NavBackStackEntry>().also { list ->
            list.addAll(entries.filter { isInPreview || it.lifecycle.currentState.isAtLeast(Lifecycle.State.STARTED) })
        }
    }

    // keep the started list in step with each entry's lifecycle
    observeDialogs(inStartedState, entries)

    // transitions still in progress, and the dialogs currently shown
    val transitions by navigator.state.transitionsInProgress.collectAsState()
    // Entries whose Dialog is currently composed. Their transition is completed in onDispose, not
    // by the LaunchedEffect below.
    val dialogsToDispose = remember { mutableStateListOf<NavBackStackEntry>() }

    // show each started dialog
    for (dialog in inStartedState) {
        val destination = dialog.destination as DialogNavigator.Destination
        // Remembered per navigator and entry, so recomposition passes the same lambda.
        val onDismiss = remember(navigator, dialog) { { navigator.dismiss(dialog) } }
        Dialog(onDismissRequest = onDismiss, properties = destination.dialogProperties) {
            DisposableEffect(dialog) {
                dialogsToDispose.add(dialog)
                onDispose {
                    // Leaving composition, whether popped or stopped, is what completes the
                    // entry's transition.
                    navigator.onTransitionComplete(dialog)
                    dialogsToDispose.remove(dialog)
                }
            }
            ProvideDialogContent(dialog, holder) {
                destination.content(dialog)
            }
        }
    }

    // Completes transitions of entries that are off the back stack and not on screen, because no
    // onDispose will ever run for them.
    LaunchedEffect(transitions, dialogsToDispose) {
        transitions.forEach { entry ->
            if (!navigator.state.backStack.value.contains(entry) && !dialogsToDispose.contains(entry)) {
                navigator.onTransitionComplete(entry)
            }
        }
    }
}

@Composable
fun observeDialogs(inStartedState: MutableList<NavBackStackEntry>, entries: Collection<NavBackStackEntry>) {
    // adds an entry to the started list once it starts and removes it once it stops
    val isInPreview = LocalInspectionMode.current

    for (dialog in entries) {
        // Keyed by the lifecycle, so the observer is re-registered only when the entry changes.
        DisposableEffect(dialog.lifecycle) {
            val observer = LifecycleEventObserver { _, event ->
                if (isInPreview && !inStartedState.contains(dialog)) {
                    inStartedState.add(dialog)
                }
                if (event == Lifecycle.Event.ON_START && !inStartedState.contains(dialog)) {
                    inStartedState.add(dialog)
                }
                // An entry dropping below STARTED leaves composition, and its Dialog's onDispose
                // then runs.
                if (event == Lifecycle.Event.ON_STOP) {
                    inStartedState.remove(dialog)
                }
            }
            dialog.lifecycle.addObserver(observer)
            onDispose {
                dialog.lifecycle.removeObserver(observer)
            }
        }
    }
}
