package com.talrara.gestionfinancesperso.domain.usecase

import com.talrara.gestionfinancesperso.domain.model.CashSeriesForecast
import com.talrara.gestionfinancesperso.domain.model.CashSeriesPoint
import com.talrara.gestionfinancesperso.domain.model.CommitmentFrequency
import com.talrara.gestionfinancesperso.domain.model.CommitmentKind
import com.talrara.gestionfinancesperso.domain.model.RecurringCommitment

import java.util.Calendar

import javax.inject.Inject

import kotlin.math.roundToLong

/**
 * Série projetée sur 3 à 6 mois : revenus + tontines − charges fixes −
 * dépenses projetées, d'où sort la "balance finale du Nème mois".
 *
 * - Mois 0 = mois courant : net observé (0 si rien n'est saisi), charges fixes et tontines incluses.
 * - Mois suivants = net moyen des 3 derniers mois observés + tontines + charges fixes.
 * - Versement de tontine = montant compté dans son mois de versement ([payoutMonth]).
 */
class BuildCashSeriesUseCase @Inject constructor() {

    /**
     * @param startingBalanceMinor réserve de départ.
     * @param monthActuals totaux observés récents — servent à moyenner les mois suivants.
     * @param horizonMonths 3 à 6 mois (borné).
     */
    operator fun invoke(
        startingBalanceMinor: Long,
        monthActuals: List<MonthActual>,
        commitments: List<RecurringCommitment>,
        horizonMonths: Int = 6,
        now: Calendar = Calendar.getInstance(),
    ): CashSeriesForecast {
        val months = horizonMonths.coerceIn(3, 6)
        val points = mutableListOf<CashSeriesPoint>()

        val currentYear = now.get(Calendar.YEAR)
        // Calendar.MONTH is zero-based, so one is added to get 1–12, matching MonthActual and
        // payoutMonth.
        val currentMonth = now.get(Calendar.MONTH) + 1

        // Réserve de départ + le net de chaque mois : plus de revenus que de dépenses ⇒ série qui monte.
        var balance = startingBalanceMinor
        var currentNet = 0L
        var minBalance = balance
        // Stays null unless the balance falls strictly below the starting balance. Ties keep the
        // earlier label.
        var minLabel: String? = null

        for (i in 0 until months) {
            // Each month starts from a copy of now, so adding i rolls the year over: November plus
            // 3 gives February of the next year.
            val cal = Calendar.getInstance().apply {
                timeInMillis = now.timeInMillis
                add(Calendar.MONTH, i)
            }
            val year = cal.get(Calendar.YEAR)
            val month = cal.get(Calendar.MONTH) + 1
            val label = String.format("%02d/%d", month, year)

            // Month 0 uses only this month's actual. If none is recorded, income and expense count
            // as 0, but commitments still apply.
            val net: Long = if (i == 0) {
                val actual = monthActuals.firstOrNull { it.year == year && it.month == month }
                val observedIncome = actual?.incomeMinor ?: 0L
                val observedExpense = actual?.expenseMinor ?: 0L
                val fixed = monthlyCommitments(commitments, month)
                currentNet = observedIncome - observedExpense - fixed.charges + fixed.payout
                currentNet
            } else {
                // Averages the last three list entries, so monthActuals is expected oldest first.
                // The current month counts if it is among them.
                val income = averageIncome(monthActuals)
                val expense = averageVariableExpense(monthActuals)
                val fixed = monthlyCommitments(commitments, month)
                income - expense - fixed.charges + fixed.payout
            }
            balance += net
            points.add(CashSeriesPoint(year, month, label, balance, isActual = i == 0))
            if (balance < minBalance) {
                minBalance = balance
                minLabel = label
            }
        }

        val finalPoint = points.lastOrNull()
        return CashSeriesForecast(
            points = points,
            remainingToLiveMinor = currentNet,
            lowestBalanceMinor = minBalance,
            lowestLabel = minLabel,
            projectedBalanceMinor = finalPoint?.balanceMinor ?: startingBalanceMinor,
        )
    }

    /** Charges fixes mensuelles + versements de tontine tombant ce mois calendaire. */
    private fun monthlyCommitments(
        commitments: List<RecurringCommitment>,
        calendarMonth: Int,
    ): FixedParts {
        // Inactive commitments are ignored.
        val active = commitments.filter { it.active }
        val charges = active
            .filter { it.kind == CommitmentKind.FIXED_CHARGE }
            .sumOf { monthlyAmount(it) }
        // Tontine : cotisation régulière lissée + versement si ce mois calendaire correspond.
        val tontines = active.filter { it.kind == CommitmentKind.TONTINE }
        val tontineMonthly = tontines.sumOf { monthlyAmount(it) }
        // The full payout counts, not smoothed, in its calendar month every year the horizon
        // covers.
        val payout = tontines
            .filter { it.payoutMonth == calendarMonth }
            .sumOf { it.amountMinor }
        // Tontine contributions add to charges, while the payout stays separate to be credited.
        return FixedParts(charges + tontineMonthly, payout)
    }

    private fun monthlyAmount(item: RecurringCommitment): Long = when (item.frequency) {
        // A daily 1000 gives 1000 × 365 / 12 ≈ 30417 per month.
        CommitmentFrequency.DAILY -> (item.amountMinor * 365.0 / 12.0).roundToLong()
        CommitmentFrequency.WEEKLY -> (item.amountMinor * 52.0 / 12.0).roundToLong()
        CommitmentFrequency.BIWEEKLY -> (item.amountMinor * 26.0 / 12.0).roundToLong()
        CommitmentFrequency.MONTHLY -> item.amountMinor
        CommitmentFrequency.BIMONTHLY -> (item.amountMinor / 2.0).roundToLong()
        CommitmentFrequency.QUARTERLY -> (item.amountMinor / 3.0).roundToLong()
        CommitmentFrequency.YEARLY -> (item.amountMinor / 12.0).roundToLong()
    }

    private fun averageIncome(actuals: List<MonthActual>): Long =
        if (actuals.isEmpty()) 0L else actuals.takeLast(3).map { it.incomeMinor }.average().roundToLong()

    private fun averageVariableExpense(actuals: List<MonthActual>): Long =
        if (actuals.isEmpty()) 0L else actuals.takeLast(3).map { it.expenseMinor }.average().roundToLong()

    data class MonthActual(val year: Int, val month: Int, val incomeMinor: Long, val expenseMinor: Long)

    private data class FixedParts(val charges: Long, val payout: Long)
}
