/*
 * Turns one goal into a DreamPlan in a single pass with no state kept between calls: holdings and
 * manual saving give the remaining gap, which yields the required monthly amount, the projected
 * date and the verdict. Those figures then drive the milestone list and the optional seasonal
 * monthly split, using the default Calendar time zone for every date.
 */
package app.budget3

import app.finance.DreamMilestone
import app.finance.DreamMonthEffort
import app.finance.DreamPlan
import app.finance.GoalStatus
import app.finance.LifeGoal
import app.finance.RistourneSavings
import app.finance.SeasonalityProfile

/**
 * Goal / Dream projection engine — pure domain, no Android / Compose.
 *
 * The goal's current amount is the manual [LifeGoal.savedAmountMinor] **plus**
 * the value of the flagged ristourne holdings. Milestones follow a linear
 * trajectory (`currentTotal + rate × months` per calendar year, capped at the
 * target); an optional seasonality profile spreads the required monthly effort
 * over the next twelve months.
 *
 * All amounts are minors; dates are epoch millis.
 */
object GoalPlanner {

    val calculator = BudgetMath

    val presetSteps = listOf(1, 3, 5, 10)

    /**
     * Example: target 10000, saved 2000, a received holding netting 1000 and an unreceived one
     * paid 500 with fee 50, six months left, rounding 100 and capacity 1200 give gap 6550,
     * required 1100 and ON_TRACK.
     */
    fun projectGoal(
        goal: LifeGoal,
        pool: RistourneSavings,
        capacityMinor: Long,
        roundingMinor: Long,
        nowEpochMs: Long = System.currentTimeMillis(),
        seasonality: SeasonalityProfile? = null,
    ): DreamPlan {
        val target = goal.targetAmountMinor
        // A rounding below 1 becomes 1, so no rounding step or ceilDiv by step ever divides by
        // zero.
        val step = roundingMinor.coerceAtLeast(1)

        // Flagged holdings feeding the cagnotte.
        val held = pool.findFlaggedHoldings()
        // Received holdings count their net payout, clamped at 0; unreceived ones count what was
        // paid so far.
        val poseTotal = held.sumOf { if (it.received) it.netPayoutMinor.coerceAtLeast(0) else it.paidMinorOrZero }
        // Fees of still-unreceived holdings are added to the remaining gap.
        val pendingFees = held.filter { !it.received }.sumOf { it.feeMinor }

        val manualSaved = goal.savedAmountMinor.coerceAtLeast(0)
        val currentTotal = manualSaved + poseTotal
        // Pending fees are added only while a gap remains, so a goal already covered stays at 0
        // whatever the fees.
        val gap = (target - currentTotal).coerceAtLeast(0).let { if (it > 0L) it + pendingFees else 0L }

        val capacity = capacityMinor.coerceAtLeast(0)
        // Reported in the plan only; it plays no part in the gap, the verdict or the milestones.
        val commitmented = held.filter { !it.received }.sumOf { it.monthlyContributionMinor }

        val deadline = goal.targetDateEpochMs
        // A past or same-month deadline is treated as one month, so the whole gap becomes the
        // required amount.
        val monthsRemaining = deadline?.let { d ->
            BudgetMath.monthsBetween(nowEpochMs, d).coerceAtLeast(1)
        }
        val requiredRaw = if (monthsRemaining != null) BudgetMath.ceilDiv(gap, monthsRemaining.toLong()) else null
        // Rounded up to the next multiple of step: 6550 over 6 months gives 1092, which becomes
        // 1100 with step 100.
        val required = requiredRaw?.let { raw ->
            if (raw <= 0L) 0L
            else BudgetMath.ceilDiv(raw, step) * step
        }

        // Null without capacity, which also leaves the projected date null; 6550 at 1200 a month
        // needs 6 months.
        val monthsNeeded = if (capacity > 0L) {
            BudgetMath.ceilDiv(gap, capacity).toInt()
        } else null
        val projected = monthsNeeded?.let { n ->
            java.util.Calendar.getInstance().apply {
                timeInMillis = nowEpochMs
                add(java.util.Calendar.MONTH, n)
            }.timeInMillis
        }

        // Branch order matters: a covered gap is REACHED even with no deadline or no capacity.
        val status = when {
            gap <= 0L -> GoalStatus.REACHED
            deadline == null -> if (capacity > 0L) GoalStatus.NO_DATE else GoalStatus.NO_CAPACITY
            required != null && required <= capacity -> GoalStatus.ON_TRACK
            else -> GoalStatus.GAP
        }

        // Linear trajectory sampled per calendar year, every 10 years when the
        // end year is more than 10 years away.
        val (milestones, tailored) = run {
            // Without a deadline the projected date is used, and without a required amount the
            // capacity serves as rate.
            val refDate = deadline ?: projected
            val effectiveTarget = refDate
            val rawRate = required ?: capacity
            if (effectiveTarget == null || gap <= 0L || rawRate <= 0L) {
                emptyList<DreamMilestone>() to false
            } else {
                val start = nowEpochMs
                val end = effectiveTarget

                val calNow = java.util.Calendar.getInstance()
                    .apply { timeInMillis = start }
                val currentYear = calNow.get(java.util.Calendar.YEAR)
                val calEnd = java.util.Calendar.getInstance()
                    .apply { timeInMillis = end }
                val endYear = calEnd.get(java.util.Calendar.YEAR)

                val spanTooLong = (endYear - currentYear) > 10
                // Months after the current one up to December: October gives 2, so with fewer than
                // 3 left the first milestone moves to next year.
                val monthsLeft = 11 - calNow.get(java.util.Calendar.MONTH)
                val yearStep = if (spanTooLong) 10 else 1
                val firstYear = if (spanTooLong) currentYear + 10
                               else if (monthsLeft >= 3) currentYear
                               else currentYear + 1

                // Years strictly before endYear, then endYear itself; if firstYear is already past
                // endYear, only endYear remains.
                val years = generateSequence(firstYear) { it + yearStep }
                    .takeWhile { it < endYear }
                    .toMutableList()
                years.add(endYear)
                years.distinct().map { year ->
                    val amount = if (year == endYear) target
                    else {
                        // Counts months to December of that year: from October 2024, year 2025
                        // gives 14, so the amount is currentTotal plus 14 times the rate, capped
                        // at target.
                        val monthsElapsed = (year - currentYear) * 12L + monthsLeft
                        (currentTotal + monthsElapsed * rawRate).coerceAtMost(target)
                    }
                    DreamMilestone(year, amount)
                } to spanTooLong
            }
        }

        // Monthly shortfall of capacity against the required amount; 0 when there is no deadline.
        val gapPerMonth = if (required != null) (required - capacity).coerceAtLeast(0) else 0L
        val monthlyEfforts = if (
            seasonality != null &&
            required != null &&
            required > 0L &&
            status != GoalStatus.REACHED &&
            !seasonality.isNeutral
        ) {
            val cal = java.util.Calendar.getInstance()
                .apply { timeInMillis = nowEpochMs }
            // The twelve months start with the one after now.
            cal.add(java.util.Calendar.MONTH, 1)
            val months = (0 until 12).map {
                val year = cal.get(java.util.Calendar.YEAR)
                val month = cal.get(java.util.Calendar.MONTH) + 1
                cal.add(java.util.Calendar.MONTH, 1)
                year to month
            }
            // Inverse weights give months with a higher coefficient a smaller share: coefficient 2
            // in one month and 1 elsewhere, with 1100 required and step 100, gives 0 for that
            // month and 100 for each of the other eleven.
            val inv = months.map { (_, m) -> 1.0 / seasonality.coefficientAt(m) }
            val invSum = inv.sum()
            months.mapIndexed { i, (year, month) ->
                val raw = Math.round(inv[i] * required / invSum / step) * step
                DreamMonthEffort(year, month, raw)
            }
        } else {
            emptyList()
        }

        // savedMinor holds only the manual amount, while remainingMinor includes pending fees.
        return DreamPlan(
            goalId = goal.id,
            title = goal.title,
            targetMinor = target,
            targetDateEpochMs = deadline,
            savedMinor = manualSaved,
            ristourneMinor = poseTotal,
            remainingMinor = gap,
            monthsLeft = monthsRemaining,
            requiredMonthlyMinor = required,
            ristourneMonthlyMinor = commitmented,
            capacityMonthlyMinor = capacity,
            gapMonthlyMinor = gapPerMonth,
            projectedDateEpochMs = projected,
            verdict = status,
            milestones = milestones,
            decennial = tailored,
            monthlyEfforts = monthlyEfforts,
        )
    }

}
