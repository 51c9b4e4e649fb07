/*
 * Immutable snapshot for the budget dashboard: a headline amount, line cards, yearly totals in
 * minor units, and the year.
 */
package com.talrara.gestionfinancesperso.presentation.forecast

data class BudgetDashboardModel(
    val heroMinor: Long,
    val lines: List<BudgetLineCardModel>,
    val plannedTotalMinor: Long,
    val receivedIncomeMinor: Long,
    val executedExpenseMinor: Long,
    val year: Int,
)
