/*
 * Keeps a reminder draft (kind, payout period, message template and time) in state local to the
 * form. ReminderEffect can select the reminder's group and overwrite kind, period and template
 * from a tapped notification. The time is set by a date dialog followed by a time dialog. Saving
 * hands the same state holders to scheduleReminderAction. A confirmation line appears while the
 * view model's message is "reminder_scheduled".
 */
package app.ui

import android.app.DatePickerDialog
import android.app.TimePickerDialog
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.material3.Button
import androidx.compose.material3.FilterChip
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.finance.PageLocation
import app.notify.RistourneReminderLoader
import com.talrara.gestionfinancesperso.R
import com.talrara.gestionfinancesperso.domain.model.EvdaliaGroup
import com.talrara.gestionfinancesperso.presentation.evdalia.EvdaliaUiState
import com.talrara.gestionfinancesperso.presentation.evdalia.EvdaliaViewModel
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

/**
 * The open group's reminders: kind, payout period, message and time; saving enqueues the reminder
 * (scheduleReminderAction). A tapped reminder notification selects its group and seeds the form (ReminderEffect).
 */
@Composable
internal fun ReminderForm(group: EvdaliaGroup, state: EvdaliaUiState, viewModel: EvdaliaViewModel) {
    val context = LocalContext.current
    // The draft starts as a plain reminder for period 1 with an empty message, due now.
    val kind = remember { mutableStateOf(PageLocation.REMINDER) }
    val period = remember { mutableStateOf(1) }
    val template = remember { mutableStateOf("") }
    val at = remember { mutableStateOf(System.currentTimeMillis()) }
    // collectAsState without an initial value, so this is a StateFlow shared through
    // RistourneReminderLoader.
    val pendingReminder = RistourneReminderLoader.pendingReminder.collectAsState()
    // The lambda writes all three state holders, so a tapped reminder replaces whatever draft was
    // being typed.
    ReminderEffect(group, pendingReminder, state, viewModel::selectGroup, { k, p, t ->
        kind.value = k
        period.value = p
        template.value = t
    }, template.value)

    Text(stringResource(R.string.rist_menu_reminders))
    Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
        // The when has to name every PageLocation entry, so a new entry needs a label here before
        // this compiles.
        PageLocation.entries.forEach { k ->
            val label = when (k) {
                PageLocation.PAYOUT -> R.string.rist_rem_kind_payout
                PageLocation.LATE -> R.string.rist_rem_kind_late
                PageLocation.REMINDER -> R.string.rist_rem_kind_reminder
            }
            FilterChip(selected = kind.value == k, onClick = { kind.value = k }, label = { Text(stringResource(label)) })
        }
    }
    // Period 0 shows as an empty field. Input keeps digits only and at most three of them: "12a5"
    // gives 125 and "1234" gives 123, while an empty field gives 0, which disables saving.
    OutlinedTextField(
        value = period.value.takeIf { it > 0 }?.toString().orEmpty(),
        onValueChange = { v -> period.value = v.filter(Char::isDigit).take(3).toIntOrNull() ?: 0 },
        label = { Text(stringResource(R.string.rist_declare_period)) },
    )
    OutlinedTextField(
        value = template.value,
        onValueChange = { template.value = it },
        label = { Text(stringResource(R.string.rist_declare_message)) },
        supportingText = { Text(stringResource(R.string.rist_rem_vars)) },
    )
    // Both dialogs open on the current time. The date dialog's month is zero-based like
    // Calendar.MONTH, so it goes straight back into set. The clock is 24-hour and seconds are
    // zeroed, and if the time dialog is cancelled the old time stays.
    TextButton(onClick = {
        val cal = Calendar.getInstance().apply { timeInMillis = at.value }
        DatePickerDialog(context, { _, y, m, d ->
            TimePickerDialog(context, { _, h, min ->
                at.value = Calendar.getInstance().apply { set(y, m, d, h, min, 0) }.timeInMillis
            }, cal.get(Calendar.HOUR_OF_DAY), cal.get(Calendar.MINUTE), true).show()
        }, cal.get(Calendar.YEAR), cal.get(Calendar.MONTH), cal.get(Calendar.DAY_OF_MONTH)).show()
    }) { Text(SimpleDateFormat("d MMM yyyy · HH:mm", Locale.getDefault()).format(Date(at.value))) }
    // Receives the state holders rather than their values, together with the view model.
    Button(enabled = period.value > 0, onClick = scheduleReminderAction(viewModel, kind, period, template, at)) {
        Text(stringResource(R.string.rist_save))
    }
    if (state.message == "reminder_scheduled") Text(stringResource(R.string.rist_msg_reminder_scheduled))
}
