package app.finance

/** A transaction joined with its category and currency. */
data class TransactionRow(
    val transaction: MoneyTransaction,
    val category: Category,
    val currency: Currency2,
)
