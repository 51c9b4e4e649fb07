/*
 * Builds navigation route content. One composable lambda shows JournalScreen with remembered
 * callbacks. One function class turns a form submission into a ContributeCoroutine dispatched to
 * the ReminderViewModel.
 */
package app.nav

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.navigation.NavBackStackEntry
import app.budget.ui.StateUpdater
import app.entry.StateSetterAction
import app.finance.ContactMember
import app.journal.JournalScreen
import app.ui.ContributeCoroutine
import app.ui.FormSource
import app.ui.ReminderViewModel

/**
 * The remember keys rebuild the callbacks only when the passed state objects change, so
 * recomposition reuses the same instances.
 */
internal fun composableRouteContent2(
    state: MutableState<*>,
    otherState: MutableState<*>,
): @Composable AnimatedContentScope.(NavBackStackEntry) -> Unit = {
    val onDismiss = remember(state) { StateSetterAction(state, 20) }
    val onUpdate = remember(otherState, state) { StateUpdater(otherState, state, 2) }
    JournalScreen(onDismiss, onUpdate, null)
}

internal class ComposableRouteContent3(
    private val vm: ReminderViewModel,
    private val state: MutableState<FormSource?>,
) : (String, Long, List<*>, ContactMember) -> Unit {
    override fun invoke(
        name: String,
        id: Long,
        turns: List<*>,
        contact: ContactMember,
    ) {
        // Without a current form the flag defaults to true.
        val manual = state.value?.manual ?: true
        // The raw inputs go through unchanged, along with the manual flag from the current form
        // and a null last argument.
        vm.dispatch(ContributeCoroutine(vm, id, name, contact, turns, manual, null))
    }
}
