/*
 * Builds a monthly loan repayment table as a list of AmortizationLine rows, with every amount in
 * minor units. The operator form derives a fixed annuity payment from an annual rate in basis
 * points. fromPayment instead takes a monthly rate and a payment as given. Both then walk the
 * balance month by month: they charge interest on what remains, repay the rest of the payment, and
 * make the last row clear whatever balance is left. Due dates start at firstDueEpochMs and move
 * forward one calendar month per row.
 */
package com.talrara.gestionfinancesperso.domain.usecase

import com.talrara.gestionfinancesperso.domain.model.AmortizationLine
import java.util.Calendar
import javax.inject.Inject
import kotlin.math.pow
import kotlin.math.roundToLong

class BuildAmortizationScheduleUseCase @Inject constructor() {
    operator fun invoke(
        principalMinor: Long,
        annualRateBps: Int,
        termMonths: Int,
        firstDueEpochMs: Long
    ): List<AmortizationLine> {
        require(principalMinor > 0L)
        require(termMonths > 0)
        require(annualRateBps >= 0)
        // Basis points become a monthly fraction, so 1200 bps gives 0.12 / 12 = 0.01. A zero rate
        // would make the annuity formula divide by zero, so that case splits the principal evenly
        // instead.
        val monthlyRate = annualRateBps / 10_000.0 / 12.0
        // Annuite constante standard : P * (i(1+i)^n) / ((1+i)^n - 1).
        val payment = if (monthlyRate == 0.0) {
            (principalMinor.toDouble() / termMonths).roundToLong()
        } else {
            // Example: 100000 over 12 months at 0.01 gives growing ≈ 1.126825, so the payment is
            // 100000 * 0.01 * 1.126825 / 0.126825 ≈ 8885.
            val growing = (1 + monthlyRate).pow(termMonths)
            (principalMinor * monthlyRate * growing / (growing - 1.0)).roundToLong()
        }
        var balance = principalMinor
        val dueCalendar = Calendar.getInstance().apply { timeInMillis = firstDueEpochMs }
        // The map must run in order, because balance and dueCalendar are mutated per row and each
        // row reads the previous row's state.
        return (1..termMonths).map { month ->
            val interest = (balance * monthlyRate).roundToLong()
            // Rounding leaves a small residue, so the final month repays exactly the remaining
            // balance, as does any month where the payment would overshoot. The last payment can
            // therefore differ from the others.
            val principal = if (month == termMonths || payment - interest > balance) {
                balance
            } else {
                payment - interest
            }
            val totalPayment = principal + interest
            balance -= principal
            // The calendar advances only after the row has captured its date, so row 1 is due at
            // firstDueEpochMs.
            AmortizationLine(
                number = month,
                dueEpochMs = dueCalendar.timeInMillis,
                principalMinor = principal,
                interestMinor = interest,
                paymentMinor = totalPayment,
                remainingPrincipalMinor = balance.coerceAtLeast(0L)
            ).also { dueCalendar.add(Calendar.MONTH, 1) }
        }
    }

    /**
     * Échéancier pour une mensualité fixe à un taux mensuel donné : chaque ligne
     * rembourse la mensualité moins les intérêts, la dernière solde le capital restant.
     */
    fun fromPayment(
        principalMinor: Long,
        monthlyRate: Double,
        paymentMinor: Long,
        termMonths: Int,
        firstDueEpochMs: Long
    ): List<AmortizationLine> {
        // monthlyRate is not checked here, unlike the other inputs.
        require(principalMinor > 0 && termMonths > 0 && paymentMinor > 0)
        var balance = principalMinor
        return buildList {
            for (month in 1..termMonths) {
                val interest = (balance * monthlyRate).roundToLong()
                // When interest exceeds the payment, repayment is clamped to zero, so that row
                // pays interest only.
                val principal = (paymentMinor - interest).coerceAtLeast(0L)
                val pay = if (month == termMonths || principal > balance) balance else principal
                balance -= pay
                // Each date is recomputed from the first due date plus month - 1 months, rather
                // than stepping one shared calendar.
                val due = Calendar.getInstance().apply {
                    timeInMillis = firstDueEpochMs
                    add(Calendar.MONTH, month - 1)
                }.timeInMillis
                add(AmortizationLine(month, due, pay, interest, pay + interest, balance.coerceAtLeast(0L)))
            }
        }
    }
}
