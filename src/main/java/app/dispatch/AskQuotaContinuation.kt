/*
 * Bundles many one-argument callbacks into a single function-reference type, where the kind fixed
 * at construction picks the branch that invoke runs. Each branch casts the bound receiver and the
 * argument to the types that branch expects, so a receiver or argument of the wrong type fails at
 * run time. Most branches read the receiver's current state and check that needed values, such as
 * a currency or a selected item, are present. They then update a state flow or launch a job on the
 * view model's scope, and do nothing when a check fails. Kinds 1 and 14 return a Boolean result;
 * the others return Unit.
 */
package app.dispatch

import android.net.Uri
import android.view.FocusFinder
import android.view.KeyCharacterMap
import android.view.KeyEvent
import androidx.lifecycle.viewModelScope
import app.ui.compose.DashboardViewModel
import app.dashboard.IncomeDueJob
import app.dashboard.ObligationPayDraft
import app.dashboard.PayDraftJob
import app.entry.BudgetViewModel
import app.entry.NoteJob
import app.finance.DashboardCard
import app.finance.Envelope
import app.finance.IncomeDue
import app.finance.LedgerScope
import app.finance.LifeGoal
import app.finance.LoanOffer
import app.form.DirectFormJob
import app.graphics.BoundsConversions
import app.investment.NewInvestmentTrack
import app.planner.PlannerViewModel
import app.ui.editing.CommitText
import app.ui.focus.FocusUtils
import app.ui.focus.MoveDirection
import app.ui.input.KeyInput
import app.ui.input.KeyInputs
import app.ui.selection.EditSelection
import app.ui.text.KeyCommandAction
import app.ui.text.TextKeyHandler
import app.util.ListUtils
import app.wealth.CreditViewModel
import app.wealth.EnvelopeCheckJob
import app.wealth.ExportReportJob
import app.wealth.LoadYearJob
import app.wealth.ShareJob
import app.ui.compose.SimulatorForm
import app.wealth.UpdateGoalDeadlineJob
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import java.math.BigDecimal
import java.math.BigInteger
import java.util.Calendar
import java.util.Locale
import kotlin.jvm.internal.FunctionReferenceImpl
import kotlin.jvm.internal.Ref

class AskQuotaContinuation : FunctionReferenceImpl, (Any?) -> Any? {
    /**
     * Fixed at construction and read only by invoke. Values 0 through 28 have their own branches,
     * and any other value, 29 included, runs the final branch.
     */
    val kind: Int

    /**
     * Passes the reflection metadata to the superclass unchanged and stores the kind separately.
     */
    constructor(
        arity: Int,
        receiver: Any?,
        owner: Class<*>?,
        name: String?,
        signature: String?,
        flags: Int,
        kind: Int,
    ) : super(arity, receiver, owner, name, signature, flags) {
        this.kind = kind
    }

    /**
     * Binds to a BudgetViewModel with arity 1 and flags 0. The reported name and signature follow
     * the kind: 28 gives onNote, 29 gives setDirectForm, and any other kind gives onAmount. This
     * metadata does not change which branch invoke runs for that kind.
     */
    constructor(viewModel: BudgetViewModel, kind: Int) : super(
        1,
        viewModel,
        BudgetViewModel::class.java,
        when (kind) {
            28 -> "onNote"
            29 -> "setDirectForm"
            else -> "onAmount"
        },
        when (kind) {
            28 -> "onNote(Ljava/lang/String;)V"
            29 -> "setDirectForm(Z)V"
            else -> "onAmount(Ljava/lang/String;)V"
        },
        0,
    ) {
        this.kind = kind
    }

    @Suppress("UNCHECKED_CAST")
    override fun invoke(p0: Any?): Any? = when (kind) {
        0 -> {
            // Equal listeners are added only once, so registering the same listener twice does not
            // make it run twice.
            val listener = p0 as () -> Unit
            val listeners = (receiver as HostView).endApplyListeners
            if (!listeners.contains(listener)) {
                listeners.add(listener)
            }
            Unit
        }
        1 -> {
            val direction = (p0 as MoveDirection).value
            val view = receiver as HostView
            // directions 7 and 8 are not moved through the view hierarchy
            if (direction != 7 && direction != 8) {
                // A direction that toViewDirection cannot map throws IllegalStateException instead
                // of returning false.
                val viewDirection = FocusUtils.toViewDirection(direction)
                    ?: throw IllegalStateException("Invalid focus direction")
                val rect = view.focusedBounds()?.let { BoundsConversions.toRect(it) }
                val finder = FocusFinder.getInstance()
                // When focused bounds exist, the search starts from that rectangle. Otherwise it
                // starts from whichever view currently holds focus, which may be null.
                val next = if (rect == null) {
                    finder.findNextFocus(view, view.findFocus(), viewDirection)
                } else {
                    finder.findNextFocusFromRect(view, rect, viewDirection)
                }
                // The Boolean result is whether the focus request succeeded. It is false when the
                // finder found no candidate.
                if (next != null) FocusUtils.requestViewFocus(next, viewDirection, rect) else false
            } else {
                // Directions 7 and 8 always report false here.
                false
            }
        }
        2 -> {
            val text = p0 as String
            val vm = receiver as CreditViewModel
            vm.viewModelScope.launch(block = ViewModelJob(vm, text, null, 3))
            Unit
        }
        3 -> {
            val text = p0 as String
            val vm = receiver as CreditViewModel
            vm.viewModelScope.launch(block = ViewModelTask(vm, text, null, 3))
            // Unlike kind 2, this branch also refreshes the hint right after launching, without
            // waiting for the launched task.
            vm.refreshHint(true)
            Unit
        }
        4 -> {
            val period = p0 as String
            val vm = receiver as CreditViewModel
            val goal = vm.uiState.value.selectedGoal
            if (goal != null) {
                // Expects a year, a dash and a month, and ignores any further parts. For example,
                // "x-05" fails the year check, and a month of 0 or 13 fails the range check, so
                // nothing is launched.
                val parts = period.split("-")
                val year = parts.getOrNull(0)?.toIntOrNull()
                if (year != null) {
                    val month = parts.getOrNull(1)?.toIntOrNull()?.takeIf { it in 1..12 }
                    if (month != null) {
                        // noon on the last day of the chosen month
                        val close = Calendar.getInstance().apply {
                            // Clearing first removes the current time's leftover fields, such as
                            // milliseconds, which set does not overwrite. The month is decremented
                            // because Calendar months start at zero. For month 2 in a leap year,
                            // the day becomes 29.
                            clear()
                            set(year, month - 1, 1, 12, 0, 0)
                            set(Calendar.DAY_OF_MONTH, getActualMaximum(Calendar.DAY_OF_MONTH))
                        }.timeInMillis
                        vm.viewModelScope.launch(block = UpdateGoalDeadlineJob(vm, goal, close, null, 0))
                    }
                }
            }
            Unit
        }
        5 -> {
            val index = (p0 as Number).toInt()
            val vm = receiver as CreditViewModel
            vm.viewModelScope.launch(block = LoadYearJob(vm, index, null, 0))
            Unit
        }
        6 -> {
            val offer = p0 as LoanOffer
            val vm = receiver as CreditViewModel
            val state = vm.uiState.value
            val currency = state.currency
            val form = state.simulatorForm
            val summary = state.summary
            if (currency != null) {
                // a positive surplus wins, else a non-negative balance, else zero
                val amount = summary?.surplus?.takeIf { it > 0L }
                    ?: summary?.balance?.takeIf { it >= 0L }
                    ?: 0L
                // Uses the midpoint of the offer's rate range with one decimal and a dot separator
                // regardless of the device locale. For example, rates 3.0 and 4.0 give "3.5".
                val rate = String.format(Locale.US, "%.1f", (offer.minRate + offer.maxRate) / 2.0)
                // Terms shorter than a year are raised to 12 months, so 6 gives "12" and 24 stays
                // "24".
                val months = (if (offer.periodMonths < 12) 12 else offer.periodMonths).toString()
                // Prefills the amount only when the form's amount is blank and the derived amount
                // is positive; otherwise the user's text is kept. The minor units are shifted by
                // the currency's fraction digits. With 2 digits, 12345 gives "123.45", and 1000
                // gives "10" after trailing zeros are stripped.
                val amountText = if (form.amount.isBlank() && amount > 0L) {
                    val decimal = BigDecimal.valueOf(amount).movePointLeft(currency.fractionDigits)
                    (if (decimal.signum() == 0) BigDecimal(BigInteger.ZERO, 0) else decimal.stripTrailingZeros())
                        .toPlainString()
                } else {
                    form.amount
                }
                val language = Locale.getDefault().language
                vm.onSimulatorFormChanged(
                    state.simulatorForm.copy(
                        amount = amountText,
                        rate = rate,
                        months = months,
                        description = offer.name.forLanguage(language),
                    )
                )
            }
            Unit
        }
        7 -> {
            (receiver as CreditViewModel).onSimulatorFormChanged(p0 as SimulatorForm)
            Unit
        }
        8 -> {
            val track = p0 as NewInvestmentTrack
            val vm = receiver as CreditViewModel
            vm.viewModelScope.launch(block = ViewModelJob(vm, track, null, 1))
            Unit
        }
        9 -> {
            val id = (p0 as Number).toLong()
            val vm = receiver as CreditViewModel
            vm.viewModelScope.launch(block = ShareJob(vm, id, null, 0))
            Unit
        }
        10 -> {
            val id = (p0 as Number).toLong()
            val vm = receiver as CreditViewModel
            vm.viewModelScope.launch(block = ShareJob(vm, id, null, 1))
            Unit
        }
        11 -> {
            val index = (p0 as Number).toInt()
            val vm = receiver as CreditViewModel
            val selection = vm.selectionState
            val state = vm.uiState.value
            val currency = state.currency
            // Export starts only when a currency is known and no export is already loading. The
            // selection is marked loading before the job launches, so a second call in the
            // meantime is ignored.
            if (currency != null && !selection.value.isLoading) {
                selection.update { it.copy(selectedIndex = index, isLoading = true) }
                vm.viewModelScope.launch(block = ExportReportJob(state, vm, index, currency, null))
            }
            Unit
        }
        12 -> {
            val envelope = p0 as Envelope
            val vm = receiver as CreditViewModel
            val state = vm.uiState.value
            val summary = state.summary
            if (summary != null) {
                val year = summary.year
                val currency = state.currency
                if (currency != null) {
                    val limit = envelope.limit
                    if (limit != null) {
                        // for December, use the next year
                        val targetYear = if (summary.month == 12) year + 1 else year
                        vm.viewModelScope.launch(
                            block = EnvelopeCheckJob(vm, targetYear, envelope, limit, currency, summary, null)
                        )
                    }
                }
            }
            Unit
        }
        13 -> {
            val text = p0 as String
            val vm = receiver as CreditViewModel
            val currency = vm.uiState.value.currency
            if (currency != null) {
                // This branch launches its job only when a currency is known.
                vm.viewModelScope.launch(block = ViewModelJob(vm, text, currency, null, 2))
            }
            Unit
        }
        14 -> {
            val event = (p0 as KeyInput).nativeEvent
            val input = receiver as TextKeyHandler
            val selectionMemory = input.selectionMemory
            val editable = input.editable
            var handled = true
            // Only key-down events whose character is not a control character can become committed
            // text.
            val commitText = if (
                event.action == KeyEvent.ACTION_DOWN && !Character.isISOControl(event.unicodeChar)
            ) {
                val combiner = input.accentCombiner
                val unicodeChar = event.unicodeChar
                // a dead key is remembered and combined with the next character
                val codePoint: Int? = if ((unicodeChar and KeyCharacterMap.COMBINING_ACCENT) != 0) {
                    combiner.pendingDeadChar = unicodeChar and KeyCharacterMap.COMBINING_ACCENT_MASK
                    null
                } else {
                    val pending = combiner.pendingDeadChar
                    if (pending != null) {
                        combiner.pendingDeadChar = null
                        // getDeadChar returns 0 when the accent and character do not combine. In
                        // that case the plain character is committed and the stored accent is
                        // dropped.
                        KeyCharacterMap.getDeadChar(pending, unicodeChar).takeIf { it != 0 } ?: unicodeChar
                    } else {
                        unicodeChar
                    }
                }
                if (codePoint != null) {
                    CommitText(StringBuilder().appendCodePoint(codePoint).toString(), 1)
                } else {
                    null
                }
            } else {
                null
            }
            if (commitText != null) {
                // On a read-only field, printable input is reported as not handled. After typing,
                // the remembered horizontal position is cleared.
                if (editable) {
                    input.applyCommands(ListUtils.of(commitText))
                    selectionMemory.cachedX = null
                } else {
                    handled = false
                }
            } else if (KeyInputs.type(event) == 2) {
                val command = input.keyMapping.map(event)
                // A mapped command of 0 means the event has no command.
                if (command != 0) {
                    // commands that change the text need an editable field
                    val editsText = when (command) {
                        in 1..17, in 26..43 -> false
                        in 18..25, in 44..48 -> true
                        else -> throw NullPointerException()
                    }
                    if (!editsText || editable) {
                        val consumed = Ref.BooleanRef()
                        consumed.element = true
                        val action = KeyCommandAction(command, input, consumed)
                        val value = input.value
                        // The action edits this snapshot of the value. The mapping, layout and
                        // selection memory are passed in so that cursor moves can use them.
                        val selection = EditSelection(
                            value,
                            input.offsetMapping,
                            input.textState.layoutResult(),
                            selectionMemory,
                        )
                        action.invoke(selection)
                        // The change listener is called only when the text or the selection
                        // actually changed.
                        if (selection.selection != value.selection || selection.text != value.text) {
                            input.onValueChange(value.copy(text = selection.text, selection = selection.selection))
                        }
                        // An undo snapshot is forced after every command that runs, even when
                        // nothing changed.
                        input.undoManager?.forceSnapshot = true
                        // The action can clear this flag, which reports the key as not handled.
                        handled = consumed.element
                    } else {
                        handled = false
                    }
                } else {
                    handled = false
                }
            } else {
                handled = false
            }
            handled
        }
        15 -> {
            val goal = p0 as LifeGoal
            val vm = receiver as PlannerViewModel
            val state = vm.state
            val value = state.value
            // Savings default to 0 when no plan exists. The estimate is computed from the state
            // read before the update.
            val savings = value.plan?.savings ?: 0L
            state.update {
                it.copy(goal = goal, estimate = vm.estimateGoal(goal, value.settings, savings, value.rates))
            }
            vm.viewModelScope.launch(block = ViewModelTask(vm, goal, null, 14))
            Unit
        }
        16 -> {
            val text = p0 as String
            val vm = receiver as DashboardViewModel
            vm.viewModelScope.launch(block = ViewModelJob(vm, text, null, 19))
            Unit
        }
        17 -> {
            // A null month is accepted, and it clears the month filter.
            val month = p0 as Int?
            (receiver as DashboardViewModel).filter.update { it.copy(month = month) }
            Unit
        }
        18 -> {
            val scope = p0 as LedgerScope
            val vm = receiver as DashboardViewModel
            vm.filter.update { it.copy(scope = scope) }
            Unit
        }
        19 -> {
            val card = p0 as DashboardCard
            val vm = receiver as DashboardViewModel
            // Only category cards that have a target launch a job; other cards are ignored.
            if (card.type == "category" && card.target != null) {
                vm.viewModelScope.launch(block = ViewModelJob(vm, card, null, 18))
            }
            Unit
        }
        20 -> {
            val draft = p0 as ObligationPayDraft
            val vm = receiver as DashboardViewModel
            val card = vm.selectedCard.value
            // Paying a draft requires both a selected card and an account currency code.
            if (card != null) {
                val code = vm.uiState.value.account?.currency?.code
                if (code != null) {
                    vm.viewModelScope.launch(block = PayDraftJob(vm, card, draft, code, null))
                }
            }
            Unit
        }
        21 -> {
            val due = p0 as IncomeDue
            val vm = receiver as DashboardViewModel
            // Kinds 21 and 22 launch the same job for the income due, differing only in the final
            // argument, 1 or 2.
            vm.viewModelScope.launch(block = IncomeDueJob(vm, due, null, 1))
            Unit
        }
        22 -> {
            val due = p0 as IncomeDue
            val vm = receiver as DashboardViewModel
            vm.viewModelScope.launch(block = IncomeDueJob(vm, due, null, 2))
            Unit
        }
        23 -> {
            (receiver as BudgetViewModel).onOfflineSyncNow((p0 as Number).toLong())
            Unit
        }
        24 -> {
            (receiver as BudgetViewModel).lookupBarcode(p0 as String)
            Unit
        }
        25 -> {
            val uri = p0 as Uri
            val vm = receiver as BudgetViewModel
            val currency = vm.uiState.value.currency
            if (currency != null) {
                // Importing a receipt requires a known currency; without one the URI is ignored.
                vm.viewModelScope.launch(block = ReceiptImportJob(vm, uri, currency, null))
            }
            Unit
        }
        26 -> {
            (receiver as BudgetViewModel).updateOfflineSearchText(p0 as String)
            Unit
        }
        27 -> {
            (receiver as BudgetViewModel).onOfflineSyncNow((p0 as Number).toLong())
            Unit
        }
        28 -> {
            val note = p0 as String
            val vm = receiver as BudgetViewModel
            // The note is written to the form state before the job launches, so the form shows it
            // right away.
            vm.form.update { it.copy(note = note) }
            vm.viewModelScope.launch(block = NoteJob(vm, note, null, 0))
            Unit
        }
        else -> {
            // Reached by kind 29 and by any kind outside 0 through 28.
            val direct = p0 as Boolean
            val vm = receiver as BudgetViewModel
            vm.viewModelScope.launch(block = DirectFormJob(vm, direct, null))
            Unit
        }
    }
}
