package com.talrara.gestionfinancesperso.domain.usecase

import com.talrara.gestionfinancesperso.domain.model.CommitmentFrequency
import com.talrara.gestionfinancesperso.domain.model.PeriodStatus
import com.talrara.gestionfinancesperso.domain.model.EvdaliaGroup
import com.talrara.gestionfinancesperso.domain.model.EvdaliaPeriod
import com.talrara.gestionfinancesperso.domain.model.EvdaliaProjection

import java.util.Calendar
import java.util.concurrent.TimeUnit

import javax.inject.Inject

/**
 * Projects a [EvdaliaGroup] from its commitments. Money is computed, not typed:
 * contribution × periods = total; total − fee = net;
 * paid-minor ⊕ status of each period.
 */
class BuildEvdaliaProjectionUseCase @Inject constructor() {

    /**
     * Whole periods paid is the floor of paidMinor / contribution, kept within 0..periods; e.g.
     * contribution 5000 and paidMinor 12000 give 2 paid periods, and the extra 2000 settles no
     * period.
     */
    fun invoke(
        group: EvdaliaGroup,
        activeMembers: Int,
        paidMinor: Long,
        myTurnEpochMs: Long? = null,
        nowEpochMs: Long = System.currentTimeMillis(),
    ): EvdaliaProjection {
        val periods = periodsOf(group, activeMembers)
        val contribution = group.contributionMinor.coerceAtLeast(0L)
        val today = startOfDay(nowEpochMs)

        // Concrete due dates, fixed from the start (opening day + k frequency steps).
        val dueDates = (0 until periods).map { k -> dueDate(group.startEpochMs, group.frequency, k) }

        // The paid prefix drives the PAID/LATE/DUE/UPCOMING classification: payments
        // clear the oldest periods first.
        val paidPeriods = if (contribution > 0L) {
            (paidMinor / contribution).coerceIn(0L, periods.toLong()).toInt()
        } else 0

        // Both ends are local midnights, so a period falling within today through today + 7 days
        // counts as DUE.
        val dueSoon = today + TimeUnit.DAYS.toMillis(DUE_SOON_DAYS)
        val evdaliaPeriods = dueDates.mapIndexed { i, due ->
            val dueDay = startOfDay(due)
            // PAID is checked first, so a settled period is never LATE even if its date has
            // passed.
            val status = when {
                i < paidPeriods -> PeriodStatus.PAID
                dueDay < today -> PeriodStatus.LATE
                dueDay <= dueSoon -> PeriodStatus.DUE
                else -> PeriodStatus.UPCOMING
            }
            EvdaliaPeriod(index = i + 1, dueEpochMs = due, status = status)
        }

        val totalMinor = contribution * periods
        // periods is always at least 1 and contribution at least 0, so totalMinor is never
        // negative. Capping the fee at the total keeps netGoalMinor at zero or above.
        val fee = group.managementFeeMinor.coerceIn(0L, totalMinor)
        val finalDue = dueDates.lastOrNull() ?: group.startEpochMs

        // remainingMinor counts whole paid periods, not paidMinor. With total 20000, contribution
        // 5000 and paidMinor 12000, 10000 remains.
        return EvdaliaProjection(
            periods = periods,
            contributionMinor = contribution,
            grossPotMinor = totalMinor,
            feeMinor = fee,
            netPotMinor = totalMinor - fee,
            startEpochMs = group.startEpochMs,
            endEpochMs = finalDue,
            // The turn date defaults to the final period when not provided; it is
            // purely informational.
            payoutEpochMs = myTurnEpochMs ?: finalDue,
            payoutIsMyTurn = myTurnEpochMs != null,
            schedule = evdaliaPeriods,
            periodsPaid = paidPeriods,
            paidMinor = paidMinor,
            remainingToPayMinor = (totalMinor - contribution * paidPeriods).coerceAtLeast(0L),
            latePeriods = evdaliaPeriods.count { it.status == PeriodStatus.LATE },
            lateAmountMinor = evdaliaPeriods.count { it.status == PeriodStatus.LATE } * contribution,
            next = evdaliaPeriods.firstOrNull { it.status != PeriodStatus.PAID },
            daysToNext = evdaliaPeriods.firstOrNull { it.status != PeriodStatus.PAID }
                ?.let { daysBetween(today, startOfDay(it.dueEpochMs)) },
            daysToPayout = daysBetween(today, startOfDay(myTurnEpochMs ?: finalDue)),
            goalLabel = group.goalLabel,
        )
    }

    companion object {
        /** A period counts as "due" when it falls within this many days from today. */
        const val DUE_SOON_DAYS = 7L

        /**
         * Number of periods: `periods` if set, the number of active members if
         * ≥ 2; otherwise derived from `cycleMonths` and `frequency`.
         */
        fun periodsOf(group: EvdaliaGroup, activeMembers: Int): Int = when {
            // An explicit period count wins over the member count, and the member count wins over
            // the month-based estimate.
            group.periods > 0 -> group.periods
            activeMembers > 1 -> activeMembers
            else -> periodsInMonths(group.cycleMonths.coerceAtLeast(1), group.frequency)
        }

        /** Periods in [months] months for a [frequency] (≥ 1). */
        fun periodsInMonths(months: Int, frequency: CommitmentFrequency): Int = when (frequency) {
            CommitmentFrequency.DAILY -> months * 30
            // 52 weeks over 12 months, rounded: 3 months give 13 periods and 1 month gives 4.
            CommitmentFrequency.WEEKLY -> Math.round(months * 52.0 / 12.0).toInt()
            CommitmentFrequency.BIWEEKLY -> Math.round(months * 26.0 / 12.0).toInt()
            CommitmentFrequency.MONTHLY -> months
            // Partial cycles round up: 5 months make 3 bimonthly periods.
            CommitmentFrequency.BIMONTHLY -> (months + 1) / 2
            CommitmentFrequency.QUARTERLY -> (months + 2) / 3
            CommitmentFrequency.YEARLY -> (months + 11) / 12
        }.coerceAtLeast(1)

        /** Due date of period [index] (0-based) from [startEpochMs] for the chosen frequency. */
        fun dueDate(startEpochMs: Long, frequency: CommitmentFrequency, index: Int): Long {
            // Each date is computed from the start, not chained from the previous one, so
            // month-end clamping never compounds. A start of Jan 31 gives Feb 28 or 29, then Mar
            // 31.
            val cal = Calendar.getInstance().apply { timeInMillis = startEpochMs }
            when (frequency) {
                CommitmentFrequency.DAILY -> cal.add(Calendar.DAY_OF_YEAR, index)
                CommitmentFrequency.WEEKLY -> cal.add(Calendar.DAY_OF_YEAR, index * 7)
                CommitmentFrequency.BIWEEKLY -> cal.add(Calendar.DAY_OF_YEAR, index * 14)
                CommitmentFrequency.MONTHLY -> cal.add(Calendar.MONTH, index)
                CommitmentFrequency.BIMONTHLY -> cal.add(Calendar.MONTH, index * 2)
                CommitmentFrequency.QUARTERLY -> cal.add(Calendar.MONTH, index * 3)
                CommitmentFrequency.YEARLY -> cal.add(Calendar.YEAR, index)
            }
            return cal.timeInMillis
        }

        /**
         * The period numbers (1-based) whose due date falls in the half-open
         * interval `[fromMs, toMs)`.
         */
        fun dueIndicesBetween(
            group: EvdaliaGroup,
            fromMs: Long,
            toMs: Long,
            activeMembers: Int = 0,
        ): List<Int> {
            val periods = periodsOf(group, activeMembers)
            val indices = mutableListOf<Int>()
            for (k in 0 until periods) {
                val due = dueDate(group.startEpochMs, group.frequency, k)
                // The early exit relies on due dates growing with k.
                if (due >= toMs) break          // sorted: everything after is later too
                if (due >= fromMs) indices += k + 1
            }
            return indices
        }

        /**
         * Rounding absorbs 23- and 25-hour days around daylight-saving changes.
         */
        private fun daysBetween(fromDay: Long, toDay: Long): Long =
            Math.round((toDay - fromDay).toDouble() / TimeUnit.DAYS.toMillis(1))

        private fun startOfDay(epochMs: Long): Long {
            // Truncates to midnight in the device's default time zone.
            val cal = Calendar.getInstance().apply { timeInMillis = epochMs }
            cal.set(Calendar.HOUR_OF_DAY, 0); cal.set(Calendar.MINUTE, 0)
            cal.set(Calendar.SECOND, 0); cal.set(Calendar.MILLISECOND, 0)
            return cal.timeInMillis
        }
    }
}
