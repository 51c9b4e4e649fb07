package com.talrara.gestionfinancesperso.domain.util

import app.budget3.PaymentCalculator
import com.talrara.gestionfinancesperso.domain.model.CommitmentFrequency

/** Amounts of a commitment brought to one month, by the app's PaymentCalculator. */
object Frequencies {
    fun monthlyEquivalent(amountMinor: Long, frequency: CommitmentFrequency): Long =
        PaymentCalculator.monthlyEquivalent(amountMinor, frequency)
}
