/*
 * Turns a credit diagnosis and the user's answers into a saved credit inside a coroutine on the
 * job's scope, reporting progress through uiState. A Credit is built first only to check it
 * against the stored accounts for a duplicate. If one is found, the job stops with
 * duplicateDetected and writes nothing. Otherwise it stores a NewCredit, may add a linked monthly
 * commitment, reruns the current year's budget analysis and publishes the new id. A failure
 * outside that analysis clears loading and sets the error message.
 */
package app.credit

import app.finance.AmountSource
import app.finance.CommitmentType
import app.finance.Credit
import app.finance.CreditDiagnosis
import app.finance.CreditSource
import app.finance.Currency2
import app.finance.Frequency
import app.finance.PaymentStructure
import app.model.NewCommitment
import app.model.NewCredit
import java.util.Calendar
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

fun BankRefreshJob.refreshBank(
    d: CreditDiagnosis,
    answers: CreditAnswers,
    currency: Currency2,
) {
    scope.launch {
        // Clearing the old error means the screen reflects only this attempt.
        uiState.update { it.copy(loading = true, error = null) }
        runCatching {
            val credit = Credit(
                label = answers.lenderName.ifBlank { "Banque" },
                principalMinor = d.principalMinor,
                nominalRateBps = d.nominalRateBps,
                termMonths = d.termMonths,
                firstDueEpochMs = d.firstDueEpochMs,
                currency = currency.isoCode,
                source = CreditSource.MANUAL,
            )
            // first() takes one snapshot of the accounts flow instead of collecting it.
            val all = repository.observeAccounts().first()
            val dup = duplicateRule.findDuplicate(credit, all)
            if (dup != null) {
                uiState.update { it.copy(loading = false, duplicateDetected = true) }
                // Leaves the coroutine early, so no credit or commitment is written and
                // savedCreditId is not updated.
                return@launch
            }
            // Past instalments are marked paid up to now only on request, and lenderOverride takes
            // precedence over the type derived from the lender input.
            val newCredit = NewCredit(
                label = credit.label,
                principalMinor = credit.principalMinor,
                nominalRateBps = credit.nominalRateBps,
                termMonths = credit.termMonths,
                firstDueEpochMs = credit.firstDueEpochMs,
                currency = credit.currency,
                source = CreditSource.MANUAL,
                schedule = d.schedule,
                principalReceivedMinor = d.principalReceivedMinor,
                apr = d.apr,
                aprAssumed = d.rateSource == AmountSource.ESTIMATED,
                markPaidBeforeEpochMs = if (answers.markPastRepaidPart) System.currentTimeMillis() else null,
                lenderType = answers.lenderOverride ?: LoanEngine.deriveLenderType(answers.lenderInput).lenderType,
                paymentStructure = answers.structure,
            )
            val creditId = repository.addCredit(newCredit)
            // In-fine loans get no monthly commitment.
            if (answers.addMonthlyCommitment && answers.structure != PaymentStructure.IN_FINE) {
                // The day comes from the first due date in the device's default time zone and is
                // clamped to 1..28 so it exists in every month, e.g. a first due on the 31st gives
                // day 28.
                val payDay = Calendar.getInstance().apply {
                    timeInMillis = d.firstDueEpochMs
                }.get(Calendar.DAY_OF_MONTH)
                repository.addCommitment(
                    NewCommitment(
                        label = "Échéance · ${credit.label}",
                        type = CommitmentType.FIXED_CHARGE,
                        expectedAmountMinor = d.installmentMinor,
                        currency = currency.isoCode,
                        recurrence = Frequency.MONTHLY,
                        dayOfMonth = payDay.coerceIn(1, 28),
                        linkedCreditId = creditId,
                        amountIsVariable = false,
                    ),
                )
            }
            // A failing budget analysis does not abort the save.
            runCatching {
                val thisYear = Calendar.getInstance().get(Calendar.YEAR)
                budget3.analyzeAllCommitments(thisYear)
            }
            // savedCreditId signals success once the save has finished, whether or not the
            // analysis did.
            uiState.update { it.copy(loading = false, savedCreditId = creditId) }
        }.onFailure { t ->
            uiState.update { it.copy(loading = false, error = t.message ?: "error") }
        }
    }
}
