package com.talrara.gestionfinancesperso.domain.model

/**
 * Example: previous month out 40000, this month out 50000, so outDeltaPct is 25.0.
 */
data class JournalMonth(
    val year: Int,
    val month: Int,
    val openingBalanceMinor: Long,
    val entries: List<JournalEntry>,
    val totalInMinor: Long,
    val totalOutMinor: Long,
    val closingBalanceMinor: Long,
    val excluded: List<TransactionRow>,
    val avgDailyOutMinor: Long,
    val savingsRatePct: Double?,
    val biggestExpense: JournalEntry?,
    val expenseByCategory: List<JournalCategoryShare>,
    val previousMonthOutMinor: Long?
) {
    /**
     * Negative when outflows exceed inflows, e.g. 15000 in and 20000 out gives -5000.
     */
    val netMinor: Long get() = totalInMinor - totalOutMinor

    // Change in spending versus the previous month, in percent; null when there is no positive baseline
    val outDeltaPct: Double?
        get() = previousMonthOutMinor
            ?.takeIf { it > 0L }
            ?.let { ((totalOutMinor - it) * 100.0) / it }
}
