/*
 * Immutable snapshot of one year's finances, with year-to-date and selected-month amounts in minor
 * currency units, monthly and per-category breakdowns, and recent transactions.
 */
package com.talrara.gestionfinancesperso.domain.model

/**
 * selectedMonth and focus may be null, and currencyTotals defaults to an empty list, so callers
 * can omit it.
 */
data class AnnualDashboard(
    val year: Int,
    val defaultCurrency: Currency,
    val ytdIncomeMinor: Long,
    val ytdExpenseMinor: Long,
    val ytdBalanceMinor: Long,
    val ytdCount: Int,
    val monthSeries: List<MonthBucket>,
    val totalsByCategory: List<CategoryTotal>,
    val recent: List<TransactionRow>,
    val focus: String?,
    val hasAnyTransaction: Boolean,
    val selectedMonth: Int?,
    val monthIncomeMinor: Long,
    val monthExpenseMinor: Long,
    val monthBalanceMinor: Long,
    val monthTotalsByCategory: List<CategoryTotal>,
    val currencyTotals: List<CurrencyLedgerTotal> = emptyList()
)
