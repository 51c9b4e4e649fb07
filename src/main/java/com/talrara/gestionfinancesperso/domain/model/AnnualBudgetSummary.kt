package com.talrara.gestionfinancesperso.domain.model

/** Synthèse annuelle du budget. */
data class AnnualBudgetSummary(
    val year: Int,
    val plannedExpenseMinor: Long,   // dépenses budgétées
    val receivedIncomeMinor: Long,   // entrées réellement perçues
    val executedExpenseMinor: Long,  // dépenses réelles
    val lines: List<BudgetLineExecution>,
)
