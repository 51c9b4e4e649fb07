package com.talrara.gestionfinancesperso.domain.repository

import com.talrara.gestionfinancesperso.domain.model.CommitmentFrequency

/** Inputs to open a evdalia (optional goal). */
data class OpenEvdaliaInput(
    val name: String,
    val frequency: CommitmentFrequency,
    val cycleMonths: Int,
    val contributionMinor: Long,
    val currencyCode: String,
    val startEpochMs: Long,
    val managerMwCode: String,
    val managerDisplayName: String,
    val periods: Int = 0,
    val managementFeeMinor: Long = 5000L,
    val goalLabel: String? = null,
)
