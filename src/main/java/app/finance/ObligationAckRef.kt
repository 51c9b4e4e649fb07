package app.finance

/** Référence d'une validation d'obligation : id de la transaction créée (null si aucune). */
data class ObligationAckRef(
    val periodYm: String,
    val sourceId: String,
    val transactionId: Long?,
)
