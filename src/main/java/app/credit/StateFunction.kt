/*
 * Routes a one-argument callback to one of several view models, using index to pick the behaviour
 * and receiver as the target. Most cases cast the argument, filter or trim text input, and write
 * an immutable copy into a state flow through update. Indexes 0–8 act on LoanViewModel2, 10–16 on
 * NorroDorViewModel, and 18 and the else branch on CreditTrackingViewModel. Every case returns
 * Unit except case 9, which returns the Entry it builds.
 */
package app.credit

import androidx.lifecycle.viewModelScope
import app.coroutine3.SuspendBlock
import app.norrodor.NorroDorViewModel
import app.finance.Answer
import app.finance.Bank
import app.finance.Basis
import app.finance.CreditStatus
import app.finance.InstallmentProgress
import app.finance.LenderType
import app.flow2.MultiCaseSuspendLambda
import app.model.Comparison
import app.model.Item
import app.proto.Entry
import app.ui.credits.CreditTrackingViewModel
import app.compose.ca_2
import kotlin.jvm.internal.FunctionReferenceImpl
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import z4.g_2
import z4.m_2

/**
 * Bound function reference; [index] selects which target member is invoked.
 */
class StateFunction(
    arity: Int,
    receiver: Any?,
    owner: Class<*>,
    name: String,
    signature: String,
    flags: Int,
    @JvmField val index: Int,
) : FunctionReferenceImpl(arity, receiver, owner, name, signature, flags), Function1<Any?, Any> {

    /**
     * Both casts in each case depend on index, so an index paired with the wrong receiver or
     * argument type throws ClassCastException before any state changes.
     */
    override fun invoke(p1: Any?): Any {
        when (index) {
            0 -> {
                val saving = p1 as Boolean
                val viewModel = receiver as LoanViewModel2
                // update may run its lambda more than once under contention, so each copy is
                // derived from the latest state rather than a stale snapshot.
                viewModel.uiState.update { state -> state.copy(isSaving = saving) }
                return Unit
            }

            1 -> {
                val p = p1 as String
                val viewModel = receiver as LoanViewModel2
                // The title keeps at most 60 characters, so a 75-character input keeps its first
                // 60, and any edit clears the error.
                viewModel.uiState.update { state -> state.copy(title = p.take(60), error = null) }
                return Unit
            }

            2 -> {
                val p = p1 as String
                val viewModel = receiver as LoanViewModel2
                // The lender name is capped at 40 characters, and unlike the title it leaves error
                // untouched.
                viewModel.uiState.update { state -> state.copy(lenderName = p.take(40)) }
                return Unit
            }

            3 -> {
                val p = p1 as LenderType
                val viewModel = receiver as LoanViewModel2
                // Choosing a lender type also overwrites basis with that type's own basis.
                viewModel.uiState.update { state -> state.copy(lenderType = p, basis = p.basis) }
                return Unit
            }

            4 -> {
                val p = p1 as Basis
                val viewModel = receiver as LoanViewModel2
                viewModel.uiState.update { state -> state.copy(basis = p) }
                return Unit
            }

            5 -> {
                val p = p1 as Answer
                val viewModel = receiver as LoanViewModel2
                // The answer is stored under its key, so it replaces any earlier answer with the
                // same key. Lender type, basis and error are reset to null.
                viewModel.uiState.update { state ->
                    state.copy(
                        answers = ca_2.c(state.answers + Pair(p.key, p)),
                        lenderType = null,
                        basis = null,
                        error = null,
                    )
                }
                // recalculate runs after update, so it sees the newly stored answer.
                viewModel.recalculate()
                return Unit
            }

            6 -> {
                val p = p1 as String
                val viewModel = receiver as LoanViewModel2
                // Only digits, dots and commas survive, and then only the first six, so "12,5%x"
                // becomes "12,5".
                viewModel.uiState.update { state ->
                    state.copy(rate = p.filter { char -> char.isDigit() || char == '.' || char == ',' }.take(6), error = null)
                }
                return Unit
            }

            7 -> {
                val p = p1 as String
                val viewModel = receiver as LoanViewModel2
                viewModel.uiState.update { state -> state.copy(comment = p, error = null) }
                return Unit
            }

            8 -> {
                val p = p1 as String
                val viewModel = receiver as LoanViewModel2
                // The term keeps at most three digits, so "1a20b4" becomes "120".
                viewModel.uiState.update { state ->
                    state.copy(term = p.filter { char -> char.isDigit() }.take(3), error = null)
                }
                return Unit
            }

            9 -> {
                val it = p1 as Item
                // touches the object so that it is initialized
                Comparison
                val builder = Entry.newBuilder()
                // A leading slash is always added, so a path() of "a/b" is stored as "/a/b".
                builder.setPath("/${it.path()}")
                return builder.build()
            }

            10 -> {
                val it = p1 as String
                (receiver as NorroDorViewModel).onQueryChange(it)
                return Unit
            }

            11 -> {
                val p = p1 as String
                val viewModel = receiver as NorroDorViewModel
                // The term is filtered as in case 8, and validate then runs on the updated copy
                // inside the same update.
                viewModel.uiState.update { state ->
                    viewModel.validate(state.copy(term = p.filter { char -> char.isDigit() }.take(3)))
                }
                return Unit
            }

            12 -> {
                val p = p1 as String
                val viewModel = receiver as NorroDorViewModel
                // The payment day keeps at most two digits, so "3x1" becomes "31". validate is not
                // called here.
                viewModel.uiState.update { state ->
                    state.copy(paymentDay = p.filter { char -> char.isDigit() }.take(2))
                }
                return Unit
            }

            13 -> {
                val p = p1 as String
                val viewModel = receiver as NorroDorViewModel
                // Digits and spaces are kept, with no length cap.
                viewModel.uiState.update { state ->
                    state.copy(cardNumber = p.filter { char -> char.isDigit() || char == ' ' })
                }
                return Unit
            }

            14 -> {
                val p = p1 as String
                val viewModel = receiver as NorroDorViewModel
                // The coroutine runs in viewModelScope, so it is cancelled when the view model is
                // cleared. invoke returns without waiting for it.
                viewModel.viewModelScope.launch(block = MultiCaseSuspendLambda(viewModel, p, null, 12))
                return Unit
            }

            15 -> {
                val it = p1 as Bank
                (receiver as NorroDorViewModel).selectBank(it)
                return Unit
            }

            16 -> {
                val p = p1 as String
                val viewModel = receiver as NorroDorViewModel
                // The amount keeps digits, spaces, commas and dots, with no length cap, before it
                // goes through validate.
                viewModel.uiState.update { state ->
                    viewModel.validate(
                        state.copy(amount = p.filter { char -> char.isDigit() || char == ' ' || char == ',' || char == '.' })
                    )
                }
                return Unit
            }

            17 -> {
                val keys = p1 as Set<*>
                val tracker = receiver as g_2
                val lock = tracker.d
                // The values are copied while the lock is held, and finally releases the lock even
                // if the copy throws. Iteration then happens outside the lock.
                lock.lock()
                val values = try {
                    tracker.c.values.toList()
                } finally {
                    lock.unlock()
                }.iterator()
                if (values.hasNext()) {
                    values.next() as m_2
                    throw NullPointerException()
                }
                return Unit
            }

            18 -> {
                // Any Number is accepted and converted to Long.
                val id = (p1 as Number).toLong()
                val viewModel = receiver as CreditTrackingViewModel
                // selecting the already selected id clears the selection
                viewModel.expandedId.update { current ->
                    if (current == null || current != id) id else -1L
                }
                return Unit
            }

            else -> {
                val installmentPayment = p1 as InstallmentProgress
                val viewModel = receiver as CreditTrackingViewModel
                // A payment that is PAID and not editable launches nothing. Any other status, or
                // an editable installment, launches the block.
                if (installmentPayment.status != CreditStatus.PAID || installmentPayment.installment.isEditable) {
                    viewModel.viewModelScope.launch(block = SuspendBlock(viewModel, installmentPayment, null, 14))
                }
                return Unit
            }
        }
    }
}
