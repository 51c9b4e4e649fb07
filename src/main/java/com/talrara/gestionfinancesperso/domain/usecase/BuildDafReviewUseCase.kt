/*
 * Turns one month's DafInputs into a DafReview. invoke first derives the indicators (monthly
 * saving, savings rate, charge base, cushion coverage, average saving, expensive credits), then
 * picks the investment stage, scores four pillars and asks buildActions for the prescriptions,
 * passing it the stage and indicators it has already computed. Each pillar scores at most MAX
 * (25), so the summed score is at most 100. rootEnvelope picks which budget line an action
 * targets, and roundUp/roundDown align proposed amounts to the input's rounding step. The class
 * keeps no state between calls.
 */
package com.talrara.gestionfinancesperso.domain.usecase

import com.talrara.gestionfinancesperso.domain.model.BudgetLineKind
import com.talrara.gestionfinancesperso.domain.model.DafAction
import com.talrara.gestionfinancesperso.domain.model.DafActionType
import com.talrara.gestionfinancesperso.domain.model.DafEnvelope
import com.talrara.gestionfinancesperso.domain.model.DafInputs
import com.talrara.gestionfinancesperso.domain.model.DafPillar
import com.talrara.gestionfinancesperso.domain.model.DafReview
import com.talrara.gestionfinancesperso.domain.model.ExpensiveCredit
import com.talrara.gestionfinancesperso.domain.model.InvestStage
import com.talrara.gestionfinancesperso.domain.model.PillarCode
import com.talrara.gestionfinancesperso.domain.model.PillarStatus

import javax.inject.Inject

import kotlin.math.roundToInt

/**
 * Builds the monthly DAF review: scores four pillars (savings rate, debt ratio,
 * cushion, budget adherence), determines the investment stage and derives the
 * recommended actions, sorted by priority.
 */
class BuildDafReviewUseCase @Inject constructor() {

    operator fun invoke(input: DafInputs): DafReview {
        val settings = input.settings

        // --- Indicators ----------------------------------------------------
        val monthlySaving = input.incomeMinor - input.expenseMinor
        // Percentage of income saved this month, e.g. income 3000 and expense 2400 give 600 * 100
        // / 3000 = 20.0; null when income is zero or negative, which later makes the savings
        // pillar UNKNOWN.
        val savingsRate = if (input.incomeMinor > 0)
            monthlySaving.toDouble() * 100.0 / input.incomeMinor else null
        val charges = input.monthlyChargesMinor
            .takeIf { it > 0 } ?: input.avgExpenseMinor.takeIf { it > 0 }
        // The charge base falls back to the average expense when monthly charges are not positive;
        // if both are zero, the target becomes 0 and coverage stays null. Example: charges 1500
        // with cushionMonths 3 gives a target of 4500.
        val cushionTarget = (charges ?: 0L) * settings.cushionMonths
        // Months of charges the cushion already covers, e.g. 3000 / 1500 = 2.0.
        val cushionCovered = charges?.let { input.cushionMinor.toDouble() / it }
        val avgSaving = input.avgIncomeMinor - input.avgExpenseMinor
        // Only credits at or above the rate threshold that still have a remaining balance count,
        // highest rate first; this order is kept for the prepayment actions.
        val expensive = input.credits
            .filter { it.rateBps >= settings.expensiveCreditRateBps && it.remainingMinor > 0 }
            .sortedByDescending { it.rateBps }

        // --- Stage (strict order) ------------------------------------------
        val stage = when {
            // The cushion check comes first, and unknown coverage counts as not built, so
            // expensive debt only decides the stage once the cushion reaches its target months.
            cushionCovered == null || cushionCovered < settings.cushionMonths ->
                InvestStage.BUILD_CUSHION
            expensive.isNotEmpty() -> InvestStage.REPAY_EXPENSIVE_DEBT
            else -> InvestStage.INVEST
        }

        // --- Diagnosis (score /100) ----------------------------------------
        val pillars = listOf(
            savingsPillar(savingsRate, settings.savingsRateTargetPct.toDouble()),
            debtPillar(input.debtRatioPct, input.creditMonthlyMinor, settings.debtRatioLimitPct.toDouble()),
            cushionPillar(cushionCovered, settings.cushionMonths.toDouble()),
            budgetPillar(input),
        )

        // --- Prescription ---------------------------------------------------
        val actions = buildActions(input, stage, cushionTarget, avgSaving, savingsRate, expensive)

        // investableMonthlyMinor is non-zero only in the INVEST stage and never negative; hasData
        // is true when any of the four income or expense figures is positive.
        return DafReview(
            year = input.year, month = input.month,
            incomeMinor = input.incomeMinor, expenseMinor = input.expenseMinor,
            savedMinor = monthlySaving, score = pillars.sumOf { it.score },
            pillars = pillars, actions = actions,
            cushionMinor = input.cushionMinor, cushionTargetMinor = cushionTarget,
            cushionMonthsCovered = cushionCovered, capacityMonthlyMinor = avgSaving,
            investableMonthlyMinor = if (stage == InvestStage.INVEST) avgSaving.coerceAtLeast(0) else 0L,
            stage = stage,
            hasData = listOf(input.incomeMinor, input.expenseMinor,
                               input.avgIncomeMinor, input.avgExpenseMinor).any { it > 0 },
        )
    }

    private fun savingsPillar(rate: Double?, target: Double): DafPillar {
        if (rate == null) return DafPillar(PillarCode.SAVINGS_RATE, null, target, PillarStatus.UNKNOWN, 0)
        val status = when {
            rate >= target -> PillarStatus.GOOD
            rate >= 0 -> PillarStatus.WATCH
            else -> PillarStatus.ALERT
        }
        // Score is the share of the target reached, clamped to [0, 1] and scaled to MAX: rate 10
        // against target 20 gives 0.5 * 25 = 12.5, rounded to 13; a negative rate scores 0.
        return DafPillar(PillarCode.SAVINGS_RATE, rate, target, status, quarter(rate / target))
    }

    /**
     * Without monthly credit payments the pillar is GOOD with full score whatever the ratio; with
     * payments but no known ratio it gets MAX / 2 = 12. Example with limit 35: GOOD up to 29.75
     * and WATCH up to 35; score 25 up to 21, 18 up to 35, 8 up to 45.5, else 0.
     */
    private fun debtPillar(ratio: Double?, creditMonthly: Long, limit: Double): DafPillar =
        when {
            creditMonthly <= 0L -> DafPillar(PillarCode.DEBT_RATIO, 0.0, limit, PillarStatus.GOOD, MAX)
            ratio == null -> DafPillar(PillarCode.DEBT_RATIO, null, limit, PillarStatus.UNKNOWN, MAX / 2)
            else -> DafPillar(PillarCode.DEBT_RATIO, ratio, limit, when {
                ratio <= 0.85 * limit -> PillarStatus.GOOD
                ratio <= limit -> PillarStatus.WATCH
                else -> PillarStatus.ALERT
            }, when {
                ratio <= 0.6 * limit -> MAX
                ratio <= limit -> 18
                ratio <= 1.3 * limit -> 8
                else -> 0
            })
        }

    private fun cushionPillar(covered: Double?, target: Double): DafPillar {
        if (covered == null) return DafPillar(PillarCode.CUSHION, null, target, PillarStatus.UNKNOWN, 0)
        val status = when {
            covered >= target -> PillarStatus.GOOD
            covered >= 1.0 -> PillarStatus.WATCH
            else -> PillarStatus.ALERT
        }
        // Scored like the savings pillar: 2.0 months against a target of 3 gives 0.667 * 25,
        // rounded to 17; at least one month already moves the status from ALERT to WATCH.
        return DafPillar(PillarCode.CUSHION, covered, target, status, quarter(covered / target))
    }

    private fun budgetPillar(input: DafInputs): DafPillar {
        // Only envelopes with a positive plan count, and debt lines are left out of adherence.
        val lived = input.envelopes.filter {
            it.plannedMonthlyMinor > 0 && it.kind != BudgetLineKind.DEBT
        }
        if (lived.isEmpty()) {
            val status = when {
                input.remainingToLiveMinor < 0 -> PillarStatus.ALERT
                else -> PillarStatus.UNKNOWN
            }
            // With no such envelope, adherence is unknown: score 12 when remaining-to-live is not
            // negative, otherwise 0 with ALERT.
            return DafPillar(PillarCode.BUDGET, null, 100.0, status, if (input.remainingToLiveMinor >= 0) 12 else 0)
        }
        // Percentage of envelopes not overspent, e.g. 3 of 4 gives 75.0, scoring 19; a negative
        // remaining-to-live caps the score at 8 and forces ALERT.
        val adherence = lived.count { it.executedMinor <= it.plannedMonthlyMinor } * 100.0 / lived.size
        val score = quarter(adherence / 100.0).let { if (input.remainingToLiveMinor < 0) it.coerceAtMost(8) else it }
        val status = when {
            input.remainingToLiveMinor < 0 || adherence < 50 -> PillarStatus.ALERT
            adherence < 100 -> PillarStatus.WATCH
            else -> PillarStatus.GOOD
        }
        return DafPillar(PillarCode.BUDGET, adherence, 100.0, status, score)
    }

    /**
     * Derives the recommended actions from the inputs, the stage and the setting
     * thresholds, sorted by priority.
     */
    private fun buildActions(
        input: DafInputs, stage: InvestStage, cushionTarget: Long, avgSaving: Long,
        savingsRate: Double?, expensive: List<ExpensiveCredit>,
    ): List<DafAction> {
        val s = input.settings
        // A step of at least 1 keeps the divisions in roundUp and roundDown from dividing by zero.
        val step = input.roundingStepMinor.coerceAtLeast(1L)
        val envs = input.envelopes
        val out = mutableListOf<DafAction>()

        // No income data -> ask for it.
        if (input.incomeMinor <= 0L && input.avgIncomeMinor <= 0L) {
            // Priority 0 places this request ahead of every other action.
            out += DafAction("ADD_INCOME_DATA", DafActionType.ADD_INCOME_DATA, 0)
        }

        // 1) Current deficit -> cut discretionary spending.
        val deficit = -input.remainingToLiveMinor
        if (deficit > 0) {
            // The cut is rounded up so it fully covers the deficit: deficit 130 with step 50 gives
            // 150.
            val cut = roundUp(deficit, step)
            val disc = rootEnvelope(envs, BudgetLineKind.DISCRETIONARY)
            // Targets the discretionary envelope with the largest plan; the proposed plan never
            // drops below 0, and the action is applicable only when that envelope exists with a
            // positive plan.
            out += DafAction("CUT_DISCRETIONARY", DafActionType.CUT_DISCRETIONARY, 1,
                amountMinor = cut, lineId = disc?.lineId, label = disc?.title,
                currentMonthlyMinor = disc?.plannedMonthlyMinor,
                proposedMonthlyMinor = disc?.let { (it.plannedMonthlyMinor - cut).coerceAtLeast(0L) },
                applicable = disc != null && disc.plannedMonthlyMinor > 0)
        }

        // 2) Envelopes more than 10 % over plan -> cap / realign.
        envs.filter { it.plannedMonthlyMinor > 0 && it.executedMinor > it.plannedMonthlyMinor * 11 / 10 }
            .sortedByDescending { it.executedMinor - it.plannedMonthlyMinor }
            .forEach { e -> when (e.kind) {
                // The 10 % threshold uses integer arithmetic: a plan of 200 flags spending above
                // 220. Envelopes are visited by largest overspend first, and only discretionary
                // and operating kinds produce an action.
                BudgetLineKind.DISCRETIONARY -> out += DafAction(
                    "CAP_DISCRETIONARY:${e.lineId}", DafActionType.CAP_DISCRETIONARY, 2,
                    amountMinor = e.executedMinor - e.plannedMonthlyMinor,
                    lineId = e.lineId, label = e.title,
                    currentMonthlyMinor = e.plannedMonthlyMinor)
                // Realigning raises the plan to the executed amount rounded up to the step, e.g.
                // 237 with step 10 gives 240.
                BudgetLineKind.OPERATING -> out += DafAction(
                    "REALIGN_ENVELOPE:${e.lineId}", DafActionType.REALIGN_ENVELOPE, 2,
                    amountMinor = e.executedMinor - e.plannedMonthlyMinor,
                    lineId = e.lineId, label = e.title,
                    currentMonthlyMinor = e.plannedMonthlyMinor,
                    proposedMonthlyMinor = roundUp(e.executedMinor, step), applicable = true)
                else -> Unit
            } }

        // 3) Build the cushion.
        if (cushionTarget > 0 && input.cushionMinor < cushionTarget) {
            // Aims to close the cushion gap in six months but never faster than the average saving
            // allows, and never slower than twelve months: gap 6000 with saving 400 gives
            // min(1000, 400) = 400, raised to 500.
            val base = if (avgSaving > 0)
                minOf((cushionTarget - input.cushionMinor) / 6, avgSaving)
                    .coerceAtLeast((cushionTarget - input.cushionMinor) / 12)
            else (cushionTarget - input.cushionMinor) / 12
            // At least one step, rounded up to the step.
            val fund = roundUp(base.coerceAtLeast(step), step)
            val sav = rootEnvelope(envs, BudgetLineKind.SAVINGS)
            // The proposal never lowers the savings envelope's plan; the action is applicable only
            // when that plan is below the suggested amount.
            out += DafAction("FUND_CUSHION", DafActionType.FUND_CUSHION, 3,
                amountMinor = fund,
                lineId = sav?.lineId, label = sav?.title, targetKind = BudgetLineKind.SAVINGS,
                currentMonthlyMinor = sav?.plannedMonthlyMinor ?: 0L,
                proposedMonthlyMinor = maxOf(sav?.plannedMonthlyMinor ?: 0L, fund),
                applicable = (sav?.plannedMonthlyMinor ?: 0L) < fund)
        }

        // 4) Debt discipline -> no new credit.
        if (input.debtRatioPct != null && input.debtRatioPct > s.debtRatioLimitPct) {
            // Fires only when the ratio is known and above the limit; the amount is the current
            // monthly credit payment.
            out += DafAction("NO_NEW_CREDIT", DafActionType.NO_NEW_CREDIT, 4,
                amountMinor = input.creditMonthlyMinor)
        }

        // 5) Expensive debt -> prepay before investing (once the cushion is built).
        if (stage != InvestStage.BUILD_CUSHION) {
            // Because INVEST is reached only when no expensive credit remains, these actions in
            // practice appear only in the REPAY_EXPENSIVE_DEBT stage; currentMonthlyMinor carries
            // the rate in basis points here, not an amount.
            expensive.forEach { c -> out += DafAction(
                "PREPAY_EXPENSIVE_CREDIT:${c.creditId}", DafActionType.PREPAY_EXPENSIVE_CREDIT, 5,
                amountMinor = c.remainingMinor, label = c.label,
                currentMonthlyMinor = c.rateBps.toLong()) }
        }

        // 6) Raise the savings rate toward the target.
        if (stage == InvestStage.INVEST && savingsRate != null &&
            savingsRate < s.savingsRateTargetPct && input.avgIncomeMinor > 0) {
            // Target saving is the percentage of average income, divided before rounding: 250000
            // at 20 % gives 50000.
            val want = roundUp(input.avgIncomeMinor * s.savingsRateTargetPct / 100, step)
            val sav = rootEnvelope(envs, BudgetLineKind.INVESTMENT)
            out += DafAction("RAISE_SAVINGS", DafActionType.RAISE_SAVINGS, 6,
                amountMinor = want,
                lineId = sav?.lineId, label = sav?.title,
                targetKind = BudgetLineKind.INVESTMENT,
                currentMonthlyMinor = sav?.plannedMonthlyMinor ?: 0L,
                proposedMonthlyMinor = maxOf(sav?.plannedMonthlyMinor ?: 0L, want),
                applicable = (sav?.plannedMonthlyMinor ?: 0L) < want)
        }

        // 7) Pending obligations -> pay what is already due.
        if (input.pendingObligationsCount > 0) {
            // Here currentMonthlyMinor carries the number of pending obligations, not an amount.
            out += DafAction("PAY_PENDING", DafActionType.PAY_PENDING, 7,
                amountMinor = input.pendingObligationsMinor,
                currentMonthlyMinor = input.pendingObligationsCount.toLong())
        }

        // 8) Invest the surplus.
        if (stage == InvestStage.INVEST && avgSaving > 0) {
            // Rounded down so the suggestion never exceeds the average saving: 1234 with step 100
            // gives 1200.
            out += DafAction("START_INVESTING", DafActionType.START_INVESTING, 8,
                amountMinor = roundDown(avgSaving, step))
        }

        // The sort is stable, so actions with equal priority, such as the per-envelope caps, keep
        // their insertion order.
        return out.sortedBy { it.priority }
    }

    /** The envelope of the given kind with the largest planned amount, if any. */
    private fun rootEnvelope(envs: List<DafEnvelope>, kind: BudgetLineKind): DafEnvelope? =
        envs.filter { it.kind == kind }.maxByOrNull { it.plannedMonthlyMinor }

    companion object {
        /**
         * Per-pillar maximum; four pillars make a total of 100.
         */
        const val MAX = 25

        /**
         * Clamps the ratio to [0, 1], scales it to MAX and rounds to the nearest integer, with
         * halves going up.
         */
        private fun quarter(ratio: Double) = (ratio.coerceIn(0.0, 1.0) * MAX).roundToInt()

        /** Round a positive amount UP to the step. */
        fun roundUp(amount: Long, step: Long): Long =
            if (amount <= 0) 0 else ((amount + step - 1) / step) * step
        /**
         * Non-positive amounts give 0; otherwise truncates to a multiple of the step, e.g. 1234
         * with step 100 gives 1200.
         */
        fun roundDown(amount: Long, step: Long): Long =
            if (amount <= 0) 0 else (amount / step) * step
    }
}
