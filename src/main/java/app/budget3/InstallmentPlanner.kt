/*
 * Builds a BorrowingContext in the stored currency. plan summarizes the recurring commitments that
 * are not tied to a credit. It then adds, for each credit in the same currency, its earliest
 * installment due this month or later. The remaining margin goes to GoalPlanner.projectGoal for
 * the nearest life goal, and the monthly amount that goal requires becomes dreamMonthlyMinor.
 * Thresholds default to 33 percent and to a floor scaled by the currency's minor units.
 */
package app.budget3

import app.core.holder.ChangeListener
import app.finance.BorrowingContext
import app.finance.BorrowingThresholds
import app.finance.GoalStatus
import app.finance.RistourneSavings
import app.sync2.FinanceStore
import kotlinx.coroutines.flow.first
import java.util.Calendar
import javax.inject.Inject

class InstallmentPlanner @Inject constructor(
    private val finance: FinanceStore,
    healthL: CommitmentSummarizer,
    main: ChangeListener,
    gui: GoalPlanner,
) {
    private val lib = main

    companion object {
        private val persistence = BudgetCalculator()
    }

    suspend fun plan(
        overrideRatioPct: Int?,
        overrideFloorAmount: Long?,
        nowEpochMs: Long,
    ): BorrowingContext {
        val currency = finance.loadCurrency()

        // A credit's own commitment is left out: its installments are counted below.
        val commitmentList = finance.getAllRecurringCommitments().filter { it.sourceCreditId == null }
        val baseline = CommitmentSummarizer.summarize(
            monthlyCreditMinor = 0L,
            currencyCode = currency.isoCode,
            commitments = commitmentList,
        )

        // Pour chaque crédit de la devise : première échéance du mois courant ou ultérieur.
        val monthlyCreditMinor = finance.observeCredits().first()
            .filter { it.currencyCode == currency.isoCode }
            .sumOf { credit ->
                val schedule = finance.loadCreditInstallments(credit.id)
                // Sorting by due date makes firstOrNull return the earliest installment that is
                // not before the current month, so one due earlier this month still counts.
                val anchor = schedule.sortedBy { it.dueEpochMs }
                    .firstOrNull { monthKey(it.dueEpochMs) >= monthKey(nowEpochMs) }
                // A credit with no installment from this month on adds 0.
                anchor?.paymentMinor ?: 0L
            }

        val activeDreams = finance.getLifeGoals().filter {
            it.currencyCode == currency.isoCode
        }
        // This equals baseline.availableMinor minus the credit total, because baseline was
        // summarized with zero credit.
        val initialMargin = baseline.monthlyIncomeMinor -
            baseline.monthlyChargesMinor - monthlyCreditMinor
        val displayedDream = BudgetMath.pickNearestGoal(activeDreams)
        val physical = displayedDream?.let {
            // If the ristourne fails to load, a default RistourneSavings is used instead of
            // aborting plan.
            val ristourne = runCatching {
                lib.loadRistourne(
                    currency.isoCode,
                    nowEpochMs,
                )
            }.getOrDefault(RistourneSavings())

            val ten = persistence.pow10(
                currency.minorUnits.coerceIn(0, 4),
            )

            GoalPlanner.projectGoal(
                it,
                ristourne,
                initialMargin,
                if (currency.minorUnits == 0) 1_000L else 10.times(ten),
                nowEpochMs,
            )
        }
        // Having no goal, or a goal that is already REACHED, requires no monthly saving.
        val discount = if (physical?.verdict == GoalStatus.REACHED) 0L
        else physical?.requiredMonthlyMinor ?: 0L

        return BorrowingContext(
            currencyCode = currency.isoCode,
            monthlyIncomeMinor = baseline.monthlyIncomeMinor,
            monthlyChargesMinor = baseline.monthlyChargesMinor,
            monthlyCreditMinor = monthlyCreditMinor,
            dreamMonthlyMinor = discount,
            dreamTitle = displayedDream?.title,
            thresholds = BorrowingThresholds(
                overrideRatioPct ?: 33,
                overrideFloorAmount
                    ?: (persistence.pow10(currency.minorUnits.coerceIn(0, 6))
                        .times(15_000L)),
            ),
        )
    }

    /**
     * The key is year*100 plus the 1-based month in the default time zone, so December of year Y
     * gives Y*100+12, which sorts below Y*100+101 for the next January.
     */
    private fun monthKey(epochMs: Long): Int = Calendar.getInstance().run {
        timeInMillis = epochMs
        get(Calendar.YEAR) * 100 + get(Calendar.MONTH) + 1
    }
}
