package app.finance

/**
 * Year-to-date dashboard in the default currency, with month-scoped figures
 * for the selected month.
 */
data class AnnualDashboard(
    val year: Int,
    val defaultCurrency: Currency,
    /** Year-to-date totals, in minor units. */
    val ytdIncomeMinor: Long,
    val ytdExpenseMinor: Long,
    val ytdBalanceMinor: Long,
    val ytdCount: Int,
    /** Per-month series. */
    val monthSeries: ArrayList<MonthSeries>,
    val totalsByCategory: List<CategoryTotal>,
    /** Most recent transactions. */
    val recent: ArrayList<Transaction>,
    val focus: String?,
    val hasAnyTransaction: Boolean,
    /** The selected month, or null for the whole year. */
    val selectedMonth: Int?,
    val monthIncomeMinor: Long,
    val monthExpenseMinor: Long,
    val monthBalanceMinor: Long,
    val monthTotalsByCategory: List<CategoryTotal>,
    /** Totals per currency. */
    val currencyTotals: List<CurrencyTotal>,
)
