/*
 * Writes an edited credit back through the store's DAOs in a fixed sequence: the credit row, then
 * its installments, then the commitments and budget lines that point at the credit. Titles are
 * rewritten only when they still equal the default built from the old bank name, so custom titles
 * survive a bank rename. Each budget line's planned amount is recomputed as the sum of schedule
 * payments due within that line's year.
 */
package app.sync2

import com.talrara.gestionfinancesperso.data.local.entity.CreditEntity
import com.talrara.gestionfinancesperso.data.local.entity.CreditInstallmentEntity
import app.cycle.CycleCalendar
import app.finance.AmortizationLine
import app.finance.InterestBasis
import app.model.CreditUpdate

/**
 * Saves the edited credit and its installments, then realigns the recurring commitments
 * and budget lines linked to that credit.
 */
suspend fun FinanceStore.creditScheduleSync(
    credit: CreditEntity,
    bankName: String,
    update: CreditUpdate,
    installments: List<CreditInstallmentEntity>,
    startEpochMs: Long,
    endEpochMs: Long,
    startDayOfMonth: Int,
) {
    database.creditDao().updateCredit(
        credit.copy(
            bankName = bankName,
            principalMinor = update.principalMinor,
            annualRateBps = update.annualRateBps,
            termMonths = update.termMonths,
            firstDueEpochMs = update.firstDueEpochMs,
            lenderType = update.lenderType.name,
            interestBasis = update.interestBasis.name,
            effectiveRateBps = update.effectiveRateBps,
            rateEstimated = update.rateEstimated,
        ),
    )
    // Uses the update's termMonths, not the stored credit's.
    database.creditDao().deleteInstallmentsAfter(update.creditId, update.termMonths)
    // Rows with a nonzero id already exist and are upserted.
    database.creditDao().upsertInstallments(installments.filter { it.id != 0L })
    // Installments without an id are new rows
    installments.filter { it.id == 0L }.takeIf { it.isNotEmpty() }?.let { database.creditDao().insertInstallments(it) }

    // Built from the old bank name: renaming bank A to B turns "Échéance · A" into "Échéance · B"
    // and leaves any other title unchanged.
    val defaultCommitmentTitle = "Échéance · ${credit.bankName}"
    // For IN_FINE credits the commitments keep their dates, and their budget line links are
    // cleared instead.
    if (update.interestBasis != InterestBasis.IN_FINE) {
        // Only active commitments sourced from this credit are touched; inactive ones keep their
        // old day and tracking start.
        database.recurringCommitmentDao().listActive()
            .filter { it.sourceCreditId == update.creditId }
            .forEach { commitment ->
                database.recurringCommitmentDao().update(
                    commitment.copy(
                        title = if (commitment.title == defaultCommitmentTitle) {
                            "Échéance · $bankName"
                        } else {
                            commitment.title
                        },
                        dayOfMonth = startDayOfMonth,
                        trackFromEpochMs = startEpochMs,
                        updatedAtEpochMs = System.currentTimeMillis(),
                    ),
                )
            }
    } else {
        database.recurringCommitmentDao().clearBudgetLinesForCredit(update.creditId, System.currentTimeMillis())
    }

    // Same default-title test as for commitments, with the "Crédit" prefix.
    val defaultCreditLineTitle = "Crédit · ${credit.bankName}"
    database.budgetLineDao().listForCredit(update.creditId).forEach { line ->
        val year = line.year
        // The window runs from cycle 1 of the line's year up to, but not including, cycle 1 of the
        // next year.
        val yearOfMonth = CycleCalendar.bounds(year, 1).first
        val nextYearOfMonth = CycleCalendar.bounds(year + 1, 1).first

        // Sums every payment in the year window, so twelve payments of 50000 give 600000. Each
        // entry is cast, so a non-AmortizationLine element throws and stops the updates to the
        // remaining lines.
        val monthlyTotal = update.schedule.map { it as AmortizationLine }
            .filter { it.dueEpochMs in yearOfMonth until nextYearOfMonth }
            .sumOf { it.paymentMinor }
        database.budgetLineDao().update(
            line.copy(
                title = if (line.title == defaultCreditLineTitle) "Crédit · $bankName" else line.title,
                plannedMinor = monthlyTotal,
                updatedAtEpochMs = System.currentTimeMillis(),
            ),
        )
    }
}
