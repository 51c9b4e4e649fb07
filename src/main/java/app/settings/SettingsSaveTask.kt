/*
 * Saves the reminder flag and count, then reschedules the reminder. For kind 0 the owner is cast
 * to SettingsViewModel; for any other kind it is cast to TransactionsViewModel.
 */
package app.settings

import androidx.datastore.preferences.core.edit
import androidx.lifecycle.ViewModel
import app.notify.DailyReminderScheduler
import app.flow.SettingsSaveBlock
import kotlinx.coroutines.CoroutineScope
import com.talrara.gestionfinancesperso.presentation.settings.SettingsViewModel
import com.talrara.gestionfinancesperso.presentation.transactions.TransactionsViewModel

/** Stores the reminder settings, then reschedules the daily reminder. */
class SettingsSaveTask(
    private val owner: ViewModel,
    private val notify: Boolean,
    private val count: Int,
    private val kind: Int,
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        when (kind) {
            0 -> {
                // An owner of the wrong type throws ClassCastException before anything is saved.
                val viewModel = owner as SettingsViewModel
                // Scheduling runs only after this edit returns. If the edit throws, the reschedule
                // is skipped.
                viewModel.prefs.dataStore.edit(SettingsSaveBlock(count, notify))
                DailyReminderScheduler.scheduleDailyReminder(viewModel.context, notify, count)
            }
            else -> {
                // Same steps as kind 0 for the journal's TransactionsViewModel.
                val viewModel = owner as TransactionsViewModel
                viewModel.prefs.dataStore.edit(SettingsSaveBlock(count, notify))
                DailyReminderScheduler.scheduleDailyReminder(viewModel.context, notify, count)
            }
        }
    }
}
