package app.notify

import kotlinx.coroutines.flow.MutableStateFlow

/** Holds the reminder of a tapped ristourne notification until the evdalia screen applies it. */
object RistourneReminderLoader {
    val pendingReminder = MutableStateFlow<ScheduledReminder?>(null)
}
