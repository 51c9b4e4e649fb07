package com.talrara.gestionfinancesperso.domain.util

import com.talrara.gestionfinancesperso.domain.model.CommitmentFrequency
import kotlin.math.roundToLong

/** Amounts of a commitment brought to one month (a month counts 30 days, 52/12 weeks). */
object Frequencies {
    fun monthlyEquivalent(amountMinor: Long, frequency: CommitmentFrequency): Long = when (frequency) {
        CommitmentFrequency.DAILY -> amountMinor * 30
        CommitmentFrequency.WEEKLY -> (amountMinor * 52 / 12.0).roundToLong()
        CommitmentFrequency.BIWEEKLY -> (amountMinor * 26 / 12.0).roundToLong()
        CommitmentFrequency.MONTHLY -> amountMinor
        CommitmentFrequency.BIMONTHLY -> (amountMinor / 2.0).roundToLong()
        CommitmentFrequency.QUARTERLY -> (amountMinor / 3.0).roundToLong()
        CommitmentFrequency.YEARLY -> (amountMinor / 12.0).roundToLong()
    }
}
