/*
 * Describes how and when income arrives, and defaults to an unknown income style paid on day 30.
 */
package app.finance

data class PayCycle(
    val style: IncomeType = IncomeType.UNKNOWN,
    val payDay: Int = 30,
    val lastBusinessDay: Boolean = false,
    val paidBeforeWeekend: Boolean = true,
    val netSalaryMinor: Long? = null,
    val savingsPct: Int = 5,
) {
    /**
     * True for both purely salaried and mixed income styles.
     */
    val isSalaried: Boolean get() = style == IncomeType.SALARIED || style == IncomeType.BOTH
}
