/*
 * Summarises one calendar month of the journal from its opening balance to its closing balance,
 * along with spending statistics; the nullable fields hold null when a month has no such value.
 */
package app.finance

data class JournalMonth(
    val year: Int,
    val month: Int,
    val openingBalanceMinor: Long,
    val entries: ArrayList<JournalEntry>,
    val totalInMinor: Long,
    val totalOutMinor: Long,
    val closingBalanceMinor: Long,
    val excluded: ArrayList<LedgerEntry>,
    val avgDailyOutMinor: Long,
    val savingsRatePct: Double?,
    val biggestExpense: JournalEntry?,
    val expenseByCategory: ArrayList<CategoryTotal>,
    val previousMonthOutMinor: Long?,
)
