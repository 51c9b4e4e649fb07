/*
 * Routes a one-argument callback to one of three view models, using the integer selector fixed at
 * construction. Selectors 0 to 16 act on CreditsViewModel and 17 to 24 on LoanViewModel. Selectors
 * 25 to 28, and any value not matched, act on LoanViewModel2. Receiver and argument are cast in
 * each branch, so a mismatched selector or argument fails with ClassCastException. Most branches
 * replace fields of a state flow through update, which re-runs the lambda against the latest
 * value, and text input is filtered or trimmed before it is stored.
 */
package app.commitment

import app.budget3.CommitmentGroup
import app.budget3.CreditGroup
import app.credit.LoanViewModel
import app.credit.LoanViewModel2
import app.credit.WizardStep
import app.finance.Credit
import app.finance.Frequency
import app.finance.InterestBasis
import app.finance.LenderType
import java.math.BigDecimal
import java.util.Calendar
import kotlin.math.pow
import kotlinx.coroutines.flow.update

/** Adaptador de function reference que despacha cada llamada según el selector. */
class SelectorFunctionAdapter(
    arity: Int, receiver: Any?, ownerClass: Class<*>, name: String, signature: String, flags: Int,
    val selector: Int
) : kotlin.jvm.internal.k_2(arity, flags, ownerClass, receiver, name, signature), Function1<Any?, Any?> {
    override fun invoke(p1: Any?): Any? {
        when (selector) {
            0 -> (this.receiver as CreditsViewModel).filter.value = p1 as FilterState
            1 -> (this.receiver as CreditsViewModel).handleAction(p1 as CommitmentGroup)
            2 -> (this.receiver as CreditsViewModel).handleAction(p1 as CreditGroup)
            3 -> {
                val viewModel = this.receiver as CreditsViewModel
                val credit = p1 as Credit
                // With no currency the decimal count is 0, so the stored principal is shown
                // unscaled.
                val decimals = viewModel.uiState.value.currency?.decimals ?: 0
                val principalText = if (decimals <= 0) {
                    credit.principal.toString()
                } else {
                    // The principal is scaled down by 10^decimals, so 150000 with 2 decimals gives
                    // 1500.0 and the text "1500.0".
                    BigDecimal.valueOf(credit.principal / 10.0.pow(decimals)).toPlainString()
                }
                // La tasa se guarda en centésimas; con base mensual se muestra dividida entre 12.
                var rate = credit.rate
                if (credit.interestBasis.isMonthly()) {
                    // For example, a stored 1800 on a monthly basis becomes round(150.0) = 150.
                    rate = Math.round(rate / 12.0).toInt()
                }
                // Whole percentages print without a fraction: 200 gives "2", while 150 gives "1.5"
                // through double division.
                val rateText = if (rate % 100 == 0) (rate / 100).toString() else (rate / 100.0).toString()
                // Opens an edit state prefilled from the credit, replacing any edit state already
                // held.
                viewModel.selectedDate.value = CreditEditState(
                    credit.id, credit.bank, credit.lenderType, credit.interestBasis, principalText, rateText,
                    credit.term.toString(), credit.firstDueEpochMs, true, false
                )
            }
            // Edit-state branches use current?.copy, so while the value is null the input is
            // dropped. Bank names are cut to 60 characters.
            4 -> (this.receiver as CreditsViewModel).selectedDate.update { current -> current?.copy(bank = (p1 as String).take(60)) }
            // Changing the lender type also resets the basis to that type's default, overwriting a
            // basis chosen before.
            5 -> (this.receiver as CreditsViewModel).selectedDate.update { current -> current?.copy(lenderType = p1 as LenderType, basis = p1.defaultBasis) }
            6 -> (this.receiver as CreditsViewModel).selectedDate.update { current -> current?.copy(basis = p1 as InterestBasis) }
            7 -> (this.receiver as CreditsViewModel).selectedDate.update { current -> current?.copy(principalText = p1 as String) }
            // Keeps only digits, dots and commas, capped at six characters, so either decimal
            // separator is accepted.
            8 -> (this.receiver as CreditsViewModel).selectedDate.update { current -> current?.copy(rateText = (p1 as String).filter { char -> char.isDigit() || char == '.' || char == ',' }.take(6)) }
            9 -> (this.receiver as CreditsViewModel).selectedDate.update { current -> current?.copy(termText = (p1 as String).filter { char -> char.isDigit() }.take(3)) }
            10 -> (this.receiver as CreditsViewModel).selectedDate.update { current -> current?.copy(firstDueEpochMs = p1 as Long) }
            11 -> (this.receiver as CreditsViewModel).selectedDate.update { current -> current?.copy(askAutoRegister = p1 as Boolean) }
            // The same null rule applies here: with no item held, the input is ignored.
            12 -> (this.receiver as CreditsViewModel).selectedItems.update { current -> current?.copy(title = p1 as String) }
            13 -> (this.receiver as CreditsViewModel).selectedItems.update { current -> current?.copy(amountText = p1 as String) }
            14 -> (this.receiver as CreditsViewModel).selectedItems.update { current -> current?.copy(frequency = p1 as Frequency) }
            // Day text keeps at most two digits, and no range check is done here.
            15 -> (this.receiver as CreditsViewModel).selectedItems.update { current -> current?.copy(dayText = (p1 as String).filter { char -> char.isDigit() }.take(2)) }
            16 -> (this.receiver as CreditsViewModel).selectedItems.update { current -> current?.copy(optional = p1 as Boolean) }
            // A new bank name discards the previous match and its error.
            17 -> (this.receiver as LoanViewModel).state.update { current -> current.copy(bankName = p1 as String, bankMatch = null, bankMatchError = null) }
            // Unlike the edit-state branches, these LoanViewModel text fields are filtered but not
            // length-capped.
            18 -> (this.receiver as LoanViewModel).state.update { current -> current.copy(principalText = (p1 as String).filter { char -> char.isDigit() }) }
            19 -> (this.receiver as LoanViewModel).state.update { current -> current.copy(rateText = (p1 as String).filter { char -> char.isDigit() || char == '.' || char == ',' }) }
            20 -> (this.receiver as LoanViewModel).state.update { current -> current.copy(termText = (p1 as String).filter { char -> char.isDigit() }) }
            21 -> {
                val firstDue = p1 as Long
                (this.receiver as LoanViewModel).state.update { current ->
                    val schedule = current.schedule.map { line ->
                        line.copy(dueEpochMs = Calendar.getInstance().apply {
                            timeInMillis = firstDue
                            add(Calendar.MONTH, line.number - 1)
                        }.timeInMillis)
                    }
                    current.copy(firstDueEpochMs = firstDue, schedule = schedule)
                }
            }
            22 -> (this.receiver as LoanViewModel).state.update { current ->
                val type = p1 as LenderType
                val basis = type.defaultBasis
                // The schedule is kept only when hasSchedule is true; otherwise it is cleared
                // along with the new type and its default basis.
                val schedule = if (current.hasSchedule) current.schedule else emptyList()
                current.copy(lenderType = type, interestBasis = basis, schedule = schedule)
            }
            23 -> (this.receiver as LoanViewModel).state.update { current ->
                val basis = p1 as InterestBasis
                val schedule = if (current.hasSchedule) current.schedule else emptyList()
                current.copy(interestBasis = basis, schedule = schedule)
            }
            24 -> (this.receiver as LoanViewModel).state.update { current -> current.copy(markPastPaid = p1 as Boolean) }
            // From here on every branch targets LoanViewModel2, including the else branch that
            // sets canAdvance.
            25 -> (this.receiver as LoanViewModel2).uiState.update { current -> current.copy(firstDueEpochMs = p1 as Long) }
            // Editing an amount clears its error flag and the previous calculation.
            26 -> (this.receiver as LoanViewModel2).uiState.update { current -> current.copy(contractText = p1 as String, contractError = false, calculation = null) }
            27 -> (this.receiver as LoanViewModel2).uiState.update { current -> current.copy(receivedText = p1 as String, receivedError = false, calculation = null) }
            28 -> (this.receiver as LoanViewModel2).uiState.update { current ->
                val nextStep = p1 as WizardStep
                // A step not in visibleSteps leaves the state untouched, while a valid step also
                // clears stepError.
                if (nextStep !in current.visibleSteps) current else current.copy(step = nextStep, stepError = false)
            }
            else -> (this.receiver as LoanViewModel2).uiState.update { current -> current.copy(canAdvance = p1 as Boolean) }
        }
        // Every branch returns Unit, including the ones whose update left the state unchanged.
        return Unit
    }
}
