package app.settings

import androidx.datastore.preferences.core.edit
import androidx.lifecycle.ViewModel
import app.notify.DailyReminderScheduler
import app.flow.SettingsSaveBlock
import kotlinx.coroutines.CoroutineScope
import app.admin.actions.TransactionsViewModel

/** Stores the reminder settings, then reschedules the daily reminder. */
class SettingsSaveTask(
    private val owner: ViewModel,
    private val notify: Boolean,
    private val count: Int,
    private val kind: Int,
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        when (kind) {
            // Preferences are written before the reminder is scheduled; if the edit throws, the
            // reminder is not rescheduled.
            0 -> {
                val viewModel = owner as SettingsViewModel
                viewModel.prefs.dispatcher.edit(SettingsSaveBlock(count, notify))
                DailyReminderScheduler.scheduleDailyReminder(viewModel.appContext, notify, count)
            }
            else -> {
                // Same steps as kind 0 for TransactionsViewModel, using its context in place of
                // appContext.
                val viewModel = owner as TransactionsViewModel
                viewModel.prefs.dispatcher.edit(SettingsSaveBlock(count, notify))
                DailyReminderScheduler.scheduleDailyReminder(viewModel.context, notify, count)
            }
        }
    }
}
