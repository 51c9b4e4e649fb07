package com.talrara.gestionfinancesperso.domain.usecase

import javax.inject.Inject

import kotlin.math.pow
import kotlin.math.roundToLong

/**
 * Projection d'investissement DCA (Dollar-Cost Averaging, capitalisation
 * composée mensuelle).
 *
 *  - Taux mensuel = taux annuel / 12.
 *  - Montants en cents, arrondis explicitement avec `roundToLong()`.
 *  - La valeur réelle est la valeur finale arrondie divisée par le
 *    facteur d'inflation sur l'horizon.
 *  - Timeline en mois.
 */
class SimulateInvestmentUseCase @Inject constructor() {

    /**
     * @param initialMinor dépôt de départ (cents).
     * @param monthlyMinor versement DCA mensuel (cents).
     * @param annualRatePct rendement annuel brut, en pourcentage (6,5 = 6,5 %).
     * @param months horizon en mois (clampé à 1..600).
     * @param annualInflationPct inflation annuelle de calcul en pourcentage.
     */
    operator fun invoke(
        initialMinor: Long,
        monthlyMinor: Long,
        annualRatePct: Double,
        months: Int,
        annualInflationPct: Double = 0.0,
    ): InvestmentSimulation {
        // Clamped to 1..600, so zero or negative months still simulate one month.
        val n = months.coerceIn(1, 600)
        val r = (annualRatePct / 100.0) / 12.0
        // A negative deposit or contribution counts as 0.
        var balance = initialMinor.coerceAtLeast(0).toDouble()
        // Contributions are summed exactly as Long. The balance stays an unrounded Double between
        // months, so rounding does not accumulate.
        var contributed = initialMinor.coerceAtLeast(0)
        val timeline = mutableListOf(
            SimulationPoint(month = 0, valueMinor = balance.roundToLong(), contributedMinor = contributed),
        )

        for (m in 1..n) {
            // Interest is applied before the month's contribution, so a contribution earns nothing
            // in its own month. Example: 100000 at 6 % a year (0.5 % a month) plus 10000 gives
            // 110500 after month 1.
            balance = balance * (1.0 + r) + monthlyMinor.coerceAtLeast(0).toDouble()
            contributed += monthlyMinor.coerceAtLeast(0)
            timeline += SimulationPoint(month = m, valueMinor = balance.roundToLong(), contributedMinor = contributed)
        }

        // Gains dérivés de la valeur finale arrondie et du total versé.
        val finalBalance = balance.roundToLong()
        val totalContributed = contributed
        val gains = finalBalance - totalContributed
        // Inflation compounds over n / 12 years, fractions included: 18 months at 2 % divides by
        // 1.02^1.5.
        val factor = (1.0 + annualInflationPct / 100.0).pow(n / 12.0)
        val realValue = (finalBalance / factor).roundToLong()

        return InvestmentSimulation(
            points = timeline,
            finalValueMinor = finalBalance,
            contributedMinor = totalContributed,
            gainMinor = gains,
            realFinalValueMinor = realValue,
        )
    }
}
