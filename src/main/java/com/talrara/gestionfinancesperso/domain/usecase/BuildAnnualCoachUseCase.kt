/*
 * Produces at most two coaching advice entries from an annual dashboard and a list of recurring
 * commitments. Commitments are first narrowed to the dashboard's default currency, and a reference
 * income is chosen. Category totals are split into needs, wants and savings and compared as
 * percentages of that income. Further rules then check for active tontines, the safety cushion
 * reported by SafetyCushionUseCase, and income volatility. Advice is appended in a fixed order, so
 * the earlier rules win when more than two fire.
 */
package com.talrara.gestionfinancesperso.domain.usecase

import com.talrara.gestionfinancesperso.domain.model.AnnualDashboard
import com.talrara.gestionfinancesperso.domain.model.CategoryKind
import com.talrara.gestionfinancesperso.domain.model.CategoryTotal
import com.talrara.gestionfinancesperso.domain.model.CoachAdvice
import com.talrara.gestionfinancesperso.domain.model.CoachScope
import com.talrara.gestionfinancesperso.domain.model.CommitmentKind
import com.talrara.gestionfinancesperso.domain.model.MonthBucket
import com.talrara.gestionfinancesperso.domain.model.ObligationTier
import com.talrara.gestionfinancesperso.domain.model.RecurringCommitment
import javax.inject.Inject

/**
 * Moteur de conseils local fondé sur des règles : renvoie au plus deux conseils
 * distincts, pour le mois sélectionné ou pour l'année.
 */
class BuildAnnualCoachUseCase @Inject constructor(
    private val safetyCushion: SafetyCushionUseCase
) {

    operator fun invoke(
        annual: AnnualDashboard,
        commitments: List<RecurringCommitment>,
        investmentReadyHint: Boolean
    ): List<CoachAdvice> {
        val out = mutableListOf<CoachAdvice>()
        // Only commitments in the dashboard currency feed the tontine check and the cushion
        // calculation.
        val comms = commitments.filter { it.currencyCode == annual.defaultCurrency.isoCode }

        // Revenu de référence : moyenne récente si un mois est sélectionné, sinon l'année.
        val incomeRef = if (annual.selectedMonth != null) {
            referenceIncome(annual)
        } else {
            annual.ytdIncomeMinor
        }
        // A zero or negative reference income would make the percentages below meaningless, so
        // quiet_year is returned on its own.
        if (incomeRef <= 0L) {
            out.add(
                CoachAdvice(
                    id = "quiet_year",
                    scope = CoachScope.YEAR,
                    messageResName = "coach_quiet_year"
                )
            )
            return out.take(2)
        }

        // Month scope compares month totals with the recent monthly average, and year scope
        // compares year totals with year-to-date income. This keeps each ratio's numerator and
        // denominator over the same period.
        val rates = if (annual.selectedMonth != null) annual.monthTotalsByCategory else annual.totalsByCategory
        val scope = if (annual.selectedMonth != null) CoachScope.MONTH else CoachScope.YEAR

        val needs = sumNeeds(rates)
        val wants = sumWants(rates)
        val savings = sumSavings(rates)
        // Example: with income 200000 and wants 70000, wantsPct is 35, which exceeds 30 and
        // triggers wants_high.
        val wantsPct = wants * 100.0 / incomeRef
        val savingsPct = savings * 100.0 / incomeRef
        val needsPct = needs * 100.0 / incomeRef

        // The needs, wants and savings thresholds are checked independently, so all three can fire
        // together.
        if (needsPct > 60.0) {
            out.add(CoachAdvice("needs_high", scope, messageResName = "coach_needs_high"))
        }
        if (wantsPct > 30.0) {
            out.add(CoachAdvice("wants_high", scope, messageResName = "coach_wants_high"))
        }
        if (savingsPct < 10.0) {
            out.add(CoachAdvice("savings_low", scope, messageResName = "coach_savings_low"))
        }
        if (comms.any { it.active && it.kind == CommitmentKind.TONTINE }) {
            out.add(CoachAdvice("tontine_diversify", CoachScope.YEAR, messageResName = "coach_tontine_diversify"))
        }

        // A negative year-to-date balance is treated as zero savings for the cushion check.
        val cushion = safetyCushion(annual.ytdBalanceMinor.coerceAtLeast(0L), comms)
        if (!cushion.ready) {
            out.add(CoachAdvice("cushion", CoachScope.YEAR, messageResName = "coach_build_cushion"))
        } else if (investmentReadyHint) {
            // Coussin de sécurité atteint : suggestion de placement.
            out.add(CoachAdvice("invest_ready", CoachScope.YEAR, messageResName = "coach_invest_ready"))
        }
        if (isIrregularIncome(annual)) {
            out.add(CoachAdvice("irregular", CoachScope.YEAR, messageResName = "coach_irregular_income"))
        }

        // balanced is added only when no rule fired.
        if (out.isEmpty()) {
            out.add(CoachAdvice("balanced", scope, messageResName = "coach_balanced"))
        }
        // take(2) keeps the first two entries in insertion order, so the needs, wants and savings
        // rules crowd out later ones such as cushion or irregular.
        return out.distinctBy { it.id }.take(2)
    }

    /** Revenu « normal » : moyenne des 3 derniers mois d’activité (au moins 1), ou le cumul annuel sans activité. */
    private fun referenceIncome(annual: AnnualDashboard): Long {
        // A month counts as active if it has any income or any expense.
        val active = annual.monthSeries.filter { it.incomeMinor > 0L || it.expenseMinor > 0L }
        if (active.isEmpty()) return annual.ytdIncomeMinor
        val last = active.takeLast(3)
        // Example: if the last three active incomes are 0, 90000 and 120000, the result is 70000.
        // If those months had only expenses, the average of 0 is lifted to 1, so the quiet_year
        // branch does not fire and the percentages are computed against 1.
        return (last.sumOf { it.incomeMinor } / last.size.coerceAtLeast(1)).coerceAtLeast(1L)
    }

    /**
     * Needs are critical-tier expense categories. The SAVINGS code is excluded here because
     * sumSavings counts it whatever its tier.
     */
    private fun sumNeeds(rates: List<CategoryTotal>) = rates.filter {
        it.category.kind == CategoryKind.EXPENSE &&
            it.category.obligationTier == ObligationTier.CRITICAL &&
            !it.category.code.equals("SAVINGS", ignoreCase = true)
    }.sumOf { it.amountMinor }

    private fun sumWants(rates: List<CategoryTotal>) = rates.filter {
        it.category.kind == CategoryKind.EXPENSE &&
            it.category.obligationTier == ObligationTier.DISCRETIONARY
    }.sumOf { it.amountMinor }

    /**
     * Savings are matched by category code alone, case-insensitively, whatever the obligation
     * tier.
     */
    private fun sumSavings(rates: List<CategoryTotal>) = rates.filter {
        it.category.kind == CategoryKind.EXPENSE &&
            it.category.code.equals("SAVINGS", ignoreCase = true)
    }.sumOf { it.amountMinor }

    /**
     * Income is flagged irregular when its standard deviation exceeds 35% of the mean, using only
     * months with income and at least three of them. Example: incomes 100, 100 and 250 give a mean
     * of 150, a deviation of about 70.7 and a ratio of 0.47, which is irregular.
     */
    private fun isIrregularIncome(annual: AnnualDashboard): Boolean {
        val incomes = annual.monthSeries.map { it.incomeMinor.toDouble() }.filter { it > 0.0 }
        if (incomes.size < 3) return false
        val mean = incomes.average()
        if (mean <= 0.0) return false
        val variance = incomes.map { (it - mean) * (it - mean) }.average()
        return kotlin.math.sqrt(variance) / mean > 0.35
    }
}
