/*
 * Reads the five Compose states of a form when invoked and turns them into one submission, with
 * kind choosing both how the states are cast and where the values go. Kind 0 builds an
 * ObligationPayDraft for a callback, and kind 1 passes a trimmed name, a list and a MemberContact
 * to a save callback. Every other kind launches a ReminderSaveTask on a ReminderViewModel and then
 * clears three form fields. Target and extra carry the receiver and its context, so their runtime
 * types must match kind.
 */
package app.dashboard

import android.net.Uri
import androidx.compose.runtime.MutableState
import app.finance.ImportSource
import app.finance.LedgerScope
import app.finance.MemberContact
import app.finance.MonthObligation
import app.ui.ReminderSaveTask
import app.ui.ReminderViewModel

/**
 * Submit action of a form; reads the form's states and hands the entered values on.
 * Kind 0 submits an obligation payment, kind 1 saves a member, any other kind saves a reminder.
 */
@Suppress("UNCHECKED_CAST")
class FormSubmitAction private constructor(
    val kind: Int,
    val target: Any,
    val extra: Any?,
    val firstState: MutableState<*>,
    val secondState: MutableState<*>,
    val thirdState: MutableState<*>,
    val fourthState: MutableState<*>,
    val fifthState: MutableState<*>,
) : () -> Any? {

    /**
     * Used for the obligation form: it fixes kind at 0 and keeps the obligation in extra so its
     * title can serve as the label fallback.
     */
    constructor(
        onSubmit: (ObligationPayDraft) -> Any?,
        firstState: MutableState<*>,
        secondState: MutableState<*>,
        thirdState: MutableState<*>,
        fourthState: MutableState<*>,
        fifthState: MutableState<*>,
        obligation: MonthObligation,
    ) : this(0, onSubmit, obligation, firstState, secondState, thirdState, fourthState, fifthState)

    /**
     * Kind is given by the caller, so target must be the save callback for kind 1 or a
     * ReminderViewModel for other kinds, and id may be null.
     */
    constructor(
        target: Any,
        id: Long?,
        firstState: MutableState<*>,
        secondState: MutableState<*>,
        thirdState: MutableState<*>,
        fourthState: MutableState<*>,
        fifthState: MutableState<*>,
        kind: Int,
    ) : this(kind, target, id, firstState, secondState, thirdState, fourthState, fifthState)

    override fun invoke(): Any? {
        when (kind) {
            0 -> {
                val onSubmit = target as (ObligationPayDraft) -> Any?
                val obligation = extra as MonthObligation
                // Empty or non-numeric text such as "12a" parses to null and becomes 0, and
                // together with the check below this means nothing is submitted.
                val amount = (firstState.value as String).toLongOrNull() ?: 0L
                if (amount > 0L) {
                    val dateState = secondState
                    // If longValueOf of the date state is 0, the submission also stops without any
                    // result.
                    if (longValueOf(dateState) != 0L) {
                        val date = (dateState.value as Number).toLong()
                        val accountId = (thirdState.value as Number).toLong()
                        val scope = fourthState.value as LedgerScope
                        val note = (fifthState.value as String).trim()
                        // A note of only spaces trims to empty, so the obligation title becomes
                        // the label.
                        val label = if (note.isBlank()) obligation.title else note
                        onSubmit(ObligationPayDraft(amount, date, accountId, scope, label))
                    }
                }
                return Unit
            }
            1 -> {
                val onSave = target as (String, Long, List<*>, MemberContact) -> Any?
                val id = extra as Long?
                val name = (firstState.value as String).trim()
                // A missing id is passed on as 0.
                val resolvedId: Long = id ?: 0L
                val items = secondState.value as List<*>
                val primaryText = (thirdState.value as String).trim()
                val primaryOrNull = if (primaryText.isBlank()) null else primaryText
                val secondaryText = (fourthState.value as String).trim()
                val secondaryOrNull = if (!secondaryText.isBlank()) secondaryText else null
                val flag = fifthState.value as Boolean
                onSave(name, resolvedId, items, MemberContact(primaryOrNull, secondaryOrNull, flag))
            }
            else -> {
                val viewModel = target as ReminderViewModel
                val id = extra as Long?
                val count = (firstState.value as Number).toInt()
                val resolvedId = id ?: 0L
                val method = secondState.value as ImportSource
                val noteState = thirdState
                val note = noteState.value as String
                // Unlike kind 1, the note and text are not trimmed here, and only wholly blank
                // values are turned into null.
                val noteOrNull = if (note.isBlank()) null else note
                val textState = fourthState
                val text = textState.value as String
                val textOrNull = if (text.isBlank()) null else text
                // After the launch, only the note, text and uri states are reset, while the count
                // and method states keep their values.
                val uriState = fifthState
                val uri = uriState.value as Uri?
                viewModel.launchTask(
                    ReminderSaveTask(viewModel, uri, count, resolvedId, method, noteOrNull, textOrNull, null)
                )
                // Clear the form once the reminder is handed over.
                (noteState as MutableState<String>).value = ""
                (textState as MutableState<String>).value = ""
                (uriState as MutableState<Uri?>).value = null
            }
        }
        return Unit
    }
}
