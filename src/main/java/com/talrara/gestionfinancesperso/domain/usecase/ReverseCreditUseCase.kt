/*
 * Diagnoses an existing loan from its monthly payment and term. It picks a principal: the contract
 * amount, else the received amount, else the present value of the payments at the caller's
 * reference rate. It then finds the implied monthly rate by bisection and builds the amortization
 * schedule through `buildSchedule.fromPayment`. Totals, rates, hidden fees and warnings go into a
 * `CreditDiagnosis`. The companion's pure helpers (`presentValue`, `solveMonthlyRate`,
 * `toAnnualBps`) are shared by `invoke` and can be called on their own.
 */
package com.talrara.gestionfinancesperso.domain.usecase

import com.talrara.gestionfinancesperso.domain.model.CreditDiagnosis
import com.talrara.gestionfinancesperso.domain.model.CreditWarning
import com.talrara.gestionfinancesperso.domain.model.RateBasis

import javax.inject.Inject

import kotlin.math.pow
import kotlin.math.roundToInt
import kotlin.math.roundToLong

/**
 * Diagnostic d'un crédit existant à partir de la mensualité et de la
 * durée : on cherche le taux implicite par l'équation de la valeur
 * actualisée. Montants en `Long` cents, `Double` intermédiaire pendant
 * la recherche du taux.
 *
 * Bases du taux (priorité décroissante) :
 *  - contractuel : taux déduit du capital du contrat ;
 *  - reçu : taux déduit du montant effectivement reçu ;
 *  - estimé : taux de référence fourni par l'appelant (0 si absent).
 */
class ReverseCreditUseCase @Inject constructor(
    private val buildSchedule: BuildAmortizationScheduleUseCase,
) {

    fun invoke(
        paymentMinor: Long,
        termMonths: Int,
        firstDueEpochMs: Long,
        contractPrincipalMinor: Long?,
        receivedMinor: Long?,
        referenceRateBps: Int?,
        nowEpochMs: Long = System.currentTimeMillis(),
    ): CreditDiagnosis {
        require(paymentMinor > 0L)
        require(termMonths > 0)
        // Zero or negative amounts are treated the same as absent ones, so they never select a
        // rate basis.
        val contract = contractPrincipalMinor?.takeIf { it > 0L }
        val received = receivedMinor?.takeIf { it > 0L }

        val warnings = mutableSetOf<CreditWarning>()
        val totalPaid = paymentMinor * termMonths

        // The first non-null amount wins: contract, then received, then the estimate from the
        // reference rate.
        val (basis, monthlyRate, principal) = when {
            contract != null -> Triple(
                RateBasis.CONTRACT,
                solveMonthlyRate(contract, paymentMinor, termMonths),
                contract,
            )
            received != null -> Triple(
                RateBasis.RECEIVED,
                solveMonthlyRate(received, paymentMinor, termMonths),
                received,
            )
            else -> {
                // Basis points become a monthly rate. For example, 480 bps gives 0.048 a year and
                // 0.004 a month; a missing or negative rate gives 0.
                val annual = (referenceRateBps ?: 0).coerceAtLeast(0) / 10_000.0
                val monthly = annual / 12.0
                val pv = presentValue(paymentMinor, monthly, termMonths).roundToLong()
                // The principal is kept at 1 cent or more.
                Triple(RateBasis.ESTIMATED, monthly, pv.coerceAtLeast(1L))
            }
        }

        // With a solved basis and payments no larger than the principal, the solver returns rate
        // 0, so this warning marks a zero-interest fallback.
        if (basis != RateBasis.ESTIMATED && totalPaid <= principal) {
            warnings += CreditWarning.PAYMENTS_TOO_LOW
        }
        if (contract != null && received != null && received > contract) {
            warnings += CreditWarning.RECEIVED_ABOVE_CONTRACT
        }

        // The effective rate is solved from the received amount. When there is no contract, the
        // basis already is RECEIVED, so its rate is reused.
        val receivedImplied = when {
            received != null && contract != null -> solveMonthlyRate(received, paymentMinor, termMonths)
            received != null -> monthlyRate
            else -> null
        }

        // Tableau d'amortissement sur la base retenue.
        val schedule = buildSchedule.fromPayment(
            principalMinor = principal,
            monthlyRate = monthlyRate,
            paymentMinor = paymentMinor,
            termMonths = termMonths,
            firstDueEpochMs = firstDueEpochMs,
        )
        val totalObligation = schedule.sumOf { it.paymentMinor }
        // True cost is measured against the money actually received when it is known.
        val effectivePrincipal = received ?: principal
        val annualRateBps = toAnnualBps(monthlyRate)
        // The very-high check uses the rate implied by the received amount, else the nominal rate.
        val receivedRateBps = receivedImplied?.let { toAnnualBps(it) } ?: annualRateBps
        if (receivedRateBps > VERY_HIGH_BPS) {
            warnings += CreditWarning.RATE_VERY_HIGH
        }
        return CreditDiagnosis(
            paymentMinor = paymentMinor,
            termMonths = termMonths,
            firstDueEpochMs = firstDueEpochMs,
            principalMinor = principal,
            nominalRateBps = annualRateBps,
            rateBasis = basis,
            receivedMinor = received,
            effectiveRateBps = receivedImplied?.let { toAnnualBps(it) },
            hiddenFeesMinor = if (contract != null && received != null) {
                (contract - received).coerceAtLeast(0L)
            } else {
                null
            },
            totalRepaidMinor = totalObligation,
            interestMinor = schedule.sumOf { it.interestMinor },
            trueCostMinor = (totalObligation - effectivePrincipal).coerceAtLeast(0L),
            schedule = schedule,
            pastDueCount = schedule.count { it.dueEpochMs < nowEpochMs },
            warnings = warnings,
        )
    }

    companion object {
        /**
         * 6000 basis points is a 60 % annual rate.
         */
        const val VERY_HIGH_BPS = 60_00

        /**
         * Linear annualisation, not compounded: a monthly rate of 0.01 gives 0.12 × 10 000 = 1200
         * bps.
         */
        fun toAnnualBps(monthlyRate: Double): Int =
            (monthlyRate * 12.0 * 10_000.0).roundToInt()

        fun presentValue(paymentMinor: Long, r: Double, termMonths: Int): Double =
            if (r <= 0.0) {
                // At a zero rate, the present value is simply the undiscounted sum of the
                // payments.
                paymentMinor.toDouble() * termMonths
            } else {
                paymentMinor * (1.0 - (1.0 + r).pow(-termMonths)) / r
            }

        /** Taux mensuel tel que V(r) = montant, par bissection. */
        fun solveMonthlyRate(amountMinor: Long, paymentMinor: Long, termMonths: Int): Double {
            val target = amountMinor.toDouble()
            // If the payments do not exceed the amount, no positive rate matches, so 0 is
            // returned.
            if (paymentMinor.toDouble() * termMonths <= target) return 0.0
            var low = 0.0
            // Only rates up to 100 % a month are searched; larger rates converge to this bound.
            var high = 1.0
            // 200 halvings of [0, 1] go well past double precision.
            repeat(200) {
                val mid = (low + high) / 2.0
                // Present value falls as the rate rises. A value above target means the rate is
                // too low, so the lower bound moves up.
                if (presentValue(paymentMinor, mid, termMonths) > target) low = mid else high = mid
            }
            return (low + high) / 2.0
        }
    }
}
