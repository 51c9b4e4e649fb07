package app.finance

/**
 * Une entrée d'argent exceptionnelle : la transaction, son montant total et la part
 * exceptionnelle. Montants en unités mineures de devise.
 */
data class Windfall(
    val transactionId: Long,
    val totalMinor: Long,
    val exceptionalMinor: Long,
    val categoryId: Long,
    val currencyCode: String,
    val occurredAtEpochMs: Long,
    val accountId: Long?,
    val note: String?,
)
