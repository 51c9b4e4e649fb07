package com.talrara.gestionfinancesperso.domain.usecase

import com.talrara.gestionfinancesperso.domain.model.CashForecast
import com.talrara.gestionfinancesperso.domain.model.CommitmentFrequency
import com.talrara.gestionfinancesperso.domain.model.CommitmentKind
import com.talrara.gestionfinancesperso.domain.model.RecurringCommitment
import javax.inject.Inject
import kotlin.math.abs
import kotlin.math.roundToLong

/**
 * Prévision de trésorerie mensuelle. Pure et déterministe — aucune I/O,
 * calculée à partir des chiffres déjà agrégés et des engagements récurrents.
 */
class ForecastCashUseCase @Inject constructor() {

    /**
     * @param currencyCode Devise de [monthIncomeMinor]/[monthExpenseMinor].
     * Si non nul, seuls les engagements libellés dans la même devise sont pris
     * en compte — un engagement libellé dans une autre devise ne doit pas
     * corrompre silencieusement cette somme.
     */
    operator fun invoke(
        monthIncomeMinor: Long,
        monthExpenseMinor: Long,
        commitments: List<RecurringCommitment>,
        calendarMonth: Int,
        previousMonthBalanceMinor: Long = 0L,
        currencyCode: String? = null,
    ): CashForecast {
        // With a currency given, commitments in any other currency are dropped, not converted.
        // Matching is exact string equality.
        val applicable = if (currencyCode != null) {
            commitments.filter { it.currencyCode == currencyCode }
        } else {
            // An empty list gives no currencies and passes through as an empty list.
            val present = commitments.map { it.currencyCode }.distinct()
            // Devise inconnue : ne compter les engagements que s'ils sont tous
            // dans une seule devise. S'il y en a plusieurs, les additionner
            // mélangerait des montants de devises différentes.
            if (present.size <= 1) commitments else emptyList<RecurringCommitment>()
        }
        val fixedCharges = applicable
            .filter { it.kind == CommitmentKind.FIXED_CHARGE && it.active }
            .sumOf { it.monthlyAmountMinor() }
        val tontines = applicable.filter { it.kind == CommitmentKind.TONTINE && it.active }
        val monthlyTontineContribution = tontines.sumOf { it.monthlyAmountMinor() }
        // The payout adds the full amountMinor, not a monthly share. In the payout month, that
        // month's contribution is still subtracted.
        val tontinePayoutExpected = tontines
            .filter { it.active && it.payoutMonth == calendarMonth }
            .sumOf { it.amountMinor }

        val expectedNetMinor = monthIncomeMinor + tontinePayoutExpected -
            monthExpenseMinor - fixedCharges - monthlyTontineContribution
        val projectedBalanceMinor = previousMonthBalanceMinor + expectedNetMinor

        // A zero previous balance gives 0.0 instead of dividing by zero. Example: previous 10000
        // and projected 12000 give 20.0.
        val variationPercent = when {
            previousMonthBalanceMinor == 0L -> 0.0
            else -> (projectedBalanceMinor - previousMonthBalanceMinor).toDouble() /
                abs(previousMonthBalanceMinor.toDouble()) * 100.0
        }

        return CashForecast(
            monthIncomeMinor = monthIncomeMinor,
            monthExpenseMinor = monthExpenseMinor,
            fixedChargesMinor = fixedCharges,
            tontineContributionMinor = monthlyTontineContribution,
            tontinePayoutMinor = tontinePayoutExpected,
            remainingToLiveMinor = expectedNetMinor,
            projectedBalanceMinor = projectedBalanceMinor,
            localVariationPct = variationPercent,
        )
    }

    /**
     * Converts each frequency to a monthly amount, rounded to the nearest minor unit. Example:
     * DAILY 1000 gives 1000 × 365 / 12 = 30416.67, so 30417. QUARTERLY 1000 gives 333.
     */
    private fun RecurringCommitment.monthlyAmountMinor(): Long = when (frequency) {
        CommitmentFrequency.DAILY -> (amountMinor * 365.0 / 12.0).roundToLong()
        CommitmentFrequency.WEEKLY -> (amountMinor * 52.0 / 12.0).roundToLong()
        CommitmentFrequency.BIWEEKLY -> (amountMinor * 26.0 / 12.0).roundToLong()
        CommitmentFrequency.MONTHLY -> amountMinor
        CommitmentFrequency.BIMONTHLY -> (amountMinor / 2.0).roundToLong()
        CommitmentFrequency.QUARTERLY -> (amountMinor / 3.0).roundToLong()
        CommitmentFrequency.YEARLY -> (amountMinor / 12.0).roundToLong()
    }
}
