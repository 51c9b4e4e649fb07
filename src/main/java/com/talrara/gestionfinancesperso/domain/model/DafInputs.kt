package com.talrara.gestionfinancesperso.domain.model

/**
 * Entrées du moteur DAF — montants en Long centimes, datées par année et mois.
 */
data class DafInputs(
    val year: Int,
    val month: Int,
    val incomeMinor: Long,
    val expenseMinor: Long,
    val avgIncomeMinor: Long,
    val avgExpenseMinor: Long,
    val monthlyChargesMinor: Long,
    val cushionMinor: Long,
    val creditMonthlyMinor: Long,
    val debtRatioPct: Double?,
    val credits: List<ExpensiveCredit>,
    val envelopes: List<DafEnvelope>,
    val pendingObligationsCount: Int,
    val pendingObligationsMinor: Long,
    val remainingToLiveMinor: Long,
    val settings: DafSettings,
    val roundingStepMinor: Long,
    val ristourneSavedMinor: Long = 0,
    val cushionRistourneMinor: Long = 0,
)
