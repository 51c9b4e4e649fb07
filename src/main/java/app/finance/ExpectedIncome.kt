package app.finance

/**
 * Un revenu attendu pour le mois.
 */
data class ExpectedIncome(
    val id: Long,
    val title: String,
    val amountMinor: Long,
    val currencyCode: String,
    val categoryId: Long?,
    val accountId: Long?,
    val dueEpochMs: Long,
    val amountVariable: Boolean,
    val receivedTransactionId: Long?,
    /** Montant effectivement perçu. */
    val receivedAmountMinor: Long?,
    val receivedAtEpochMs: Long?,
    /** Écarté sans avoir été perçu. */
    val dismissed: Boolean,
)
