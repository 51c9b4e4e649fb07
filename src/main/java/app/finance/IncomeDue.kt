package app.finance

/** Un revenu attendu pour une période, avec son état de réception. */
data class IncomeDue(
    val source: IncomeSource,
    val commitmentId: Long? = null,   // prévu récurrent
    val expectedId: Long? = null,     // prévu vague
    val periodYm: String,             // "YYYY-MM"
    val title: String,
    val plannedMinor: Long,
    val currencyCode: String,
    val categoryId: Long?,
    val accountId: Long?,
    val dueEpochMs: Long,
    val amountVariable: Boolean,
    val status: IncomeStatus,
    val receivedMinor: Long?,
    val receivedAtEpochMs: Long?,
    val transactionId: Long?,
) {
    /** Écart réel − prévu (> 0 boni, < 0 manque). 0 si non réalisé. */
    val varianceMinor: Long
        get() = when (status) {
            // A received income with no recorded amount is treated as received exactly as planned,
            // so its variance is 0.
            IncomeStatus.RECEIVED -> (receivedMinor ?: plannedMinor) - plannedMinor
            // A missing income counts the whole planned amount as a shortfall: planned 5000 gives
            // -5000.
            IncomeStatus.MISSING -> -plannedMinor
            else -> 0L
        }

    /** Clé de la ligne : engagement et période pour un récurrent, sinon le prévu vague. */
    val key: String get() = if (source == IncomeSource.RECURRING) "c:$commitmentId:$periodYm" else "e:$expectedId"
}
