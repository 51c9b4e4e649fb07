/*
 * Builds click handlers for the evdalia screens: scheduling a one-time reminder through
 * WorkManager, swapping two members' turns, and submitting text from a dialog. Each handler reads
 * its Compose state values when invoked, not when built, and then clears the dialog or selection
 * state it was given.
 */
package app.ui

import androidx.compose.runtime.MutableState
import androidx.work.ExistingWorkPolicy
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkManager
import androidx.work.workDataOf
import app.finance.PageLocation
import com.talrara.gestionfinancesperso.domain.model.EvdaliaMember
import com.talrara.gestionfinancesperso.presentation.evdalia.EvdaliaViewModel
import com.talrara.gestionfinancesperso.data.notify.RistourneReminderWorker
import java.util.UUID
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.flow.update

internal fun scheduleReminderAction(
    viewModel: EvdaliaViewModel,
    kindState: MutableState<PageLocation>,
    periodState: MutableState<Int>,
    templateState: MutableState<String>,
    atState: MutableState<Long>,
): () -> Unit = {
    val kind = kindState.value
    val period = periodState.value
    val template = templateState.value
    val at = atState.value
    val group = viewModel.uiState.value.selected
    if (group != null) {
        // Runs only when a group is selected; otherwise the handler does nothing and sets no
        // message.
        val context = viewModel.context
        // A fresh UUID names the unique work, so REPLACE never cancels an earlier reminder and
        // successive schedules coexist.
        val id = UUID.randomUUID().toString()
        val groupId = group.id
        val groupName = group.name
        // Un rappel déjà échu part immédiatement
        val delay = (at - System.currentTimeMillis()).coerceAtLeast(0L)
        // The three tags select all reminders, one group's reminders, or one reminder whose id,
        // group, kind, period and time are packed with pipe separators.
        val request = OneTimeWorkRequest.Builder(RistourneReminderWorker::class.java)
            .setInitialDelay(delay, TimeUnit.MILLISECONDS)
            .setInputData(
                workDataOf(
                    "rr_id" to id,
                    "rr_group" to groupId,
                    "rr_name" to groupName,
                    "rr_kind" to kind.name,
                    "rr_period" to period,
                    "rr_template" to template,
                    "rr_at" to at,
                )
            )
            .addTag("ristourne_reminder")
            .addTag("ristourne_reminder:$groupId")
            .addTag("ristourne_reminder:payload:$id|$groupId|${kind.name}|$period|$at")
            .build()
        WorkManager.getInstance(context)
            .enqueueUniqueWork("ristourne_reminder:$id", ExistingWorkPolicy.REPLACE, request)
        // Stores a message key in meta once the work is enqueued.
        viewModel.meta.update { it.copy(message = "reminder_scheduled") }
    }
}

/**
 * Both selections are set to null after the swap request, so nothing stays selected.
 */
internal fun swapTurnsAction(
    viewModel: EvdaliaViewModel,
    first: EvdaliaMember,
    second: EvdaliaMember,
    firstState: MutableState<EvdaliaMember?>,
    secondState: MutableState<EvdaliaMember?>,
): () -> Unit = {
    viewModel.swapTurns(first.id, second.id)
    firstState.value = null
    secondState.value = null
}

/**
 * Whitespace-only text also counts as blank and is replaced by fallback before the dialog state is
 * cleared.
 */
internal fun submitTextAction(
    onSubmit: (String, String) -> Unit,
    key: String,
    fallback: String,
    textState: MutableState<String>,
    dialogState: MutableState<String?>,
): () -> Unit = {
    val value = textState.value
    // Un texte vide reprend la valeur par défaut
    onSubmit(key, if (!value.isBlank()) value else fallback)
    dialogState.value = null
}
