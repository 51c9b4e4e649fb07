package app.ui

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.State
import app.finance.PageLocation
import app.notify.RistourneReminderLoader
import app.notify.ScheduledReminder
import com.talrara.gestionfinancesperso.domain.model.EvdaliaGroup
import com.talrara.gestionfinancesperso.presentation.evdalia.EvdaliaUiState

/**
 * Handles a pending reminder. When it targets another group that is known, that group
 * is selected; an unknown group drops the reminder. Once this group is selected and its
 * members are loaded, the reminder form is seeded with the reminder's kind, period and message,
 * falling back to the default message when the reminder's template is blank.
 */
@Composable
internal fun ReminderEffect(
    group: EvdaliaGroup,
    pendingReminder: State<ScheduledReminder?>,
    state: EvdaliaUiState,
    selectGroup: (String) -> Unit,
    seedReminder: (PageLocation, Int, String) -> Unit,
    reminderMessageStr: String,
) {
    // Runs again when the pending reminder or the screen's state (selection, members) changes.
    LaunchedEffect(pendingReminder.value, state) {
        val id = group.id
        val target = pendingReminder.value ?: return@LaunchedEffect
        if (target.groupId != id) {
            if (state.groups.any { it.id == target.groupId }) {
                // The reminder stays pending here; only switching groups happens now.
                selectGroup(target.groupId)
                return@LaunchedEffect
            }
            // A reminder for a group no longer listed is dropped.
            RistourneReminderLoader.pendingReminder.value = null
            return@LaunchedEffect
        }
        // Until this group is selected and its members are loaded, the reminder is left pending.
        if (state.selectedId == id && state.members.isNotEmpty()) {
            seedReminder(target.kind, target.payoutPeriod,
                target.template.ifBlank { reminderMessageStr })
            // Cleared after seeding so the same reminder is not applied twice.
            RistourneReminderLoader.pendingReminder.value = null
        }
    }
}
