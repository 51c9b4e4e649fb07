package app.finance

/** Borrador de transacción; cada campo puede ser null si no se reconoció. */
data class ParsedTransaction(
    val amountMinor: Long?,
    val currencyCode: String?,
    val categoryCode: String?,
    val note: String?,
    val kind: TransactionType?,
)
