package app.finance

/** User inputs for adding an upcoming expected income (salary awaited this month, etc.). */
data class NewExpectedIncome(
    val title: String,
    val amountMinor: Long,
    val currencyCode: String,
    val categoryId: Long?,
    val accountId: Long?,
    val dueEpochMs: Long,
    val amountVariable: Boolean,
)
