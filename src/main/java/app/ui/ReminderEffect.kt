package app.ui

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import app.finance.EvdaliaGroup
import app.notify.RistourneReminderLoader
import app.notify.ScheduledReminder

/**
 * Handles a pending reminder. When it targets another group that is known, that group
 * is selected; an unknown group drops the reminder. Once this group is selected and its
 * members are loaded, the Reminders tab is opened and the reminder message is seeded,
 * falling back to the default message when the reminder's template is blank.
 */
@Composable
private fun ReminderEffect(
    group: EvdaliaGroup,
    pendingReminder: MutableState<ScheduledReminder?>,
    state: EvdaliaUiState,
    selectGroup: (String) -> Unit,
    vm: ReminderViewModel,
    dreamOfMember: MutableState<RotationState>,
    singleGroupRaw: MutableState<Tab>,
    reminderMessageStr: String,
) {
    // Runs again only when the pending reminder value changes.
    LaunchedEffect(pendingReminder.value) {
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
        if (dreamOfMember.value.selectedGroup?.id == id && dreamOfMember.value.members.isNotEmpty()) {
            singleGroupRaw.value = Tab.REMINDERS
            vm.seedReminder(target.memberId, target.payoutPeriod,
                target.template.ifBlank { reminderMessageStr })
            // Cleared after seeding so the same reminder is not applied twice.
            RistourneReminderLoader.pendingReminder.value = null
        }
    }
}
