package app.finance

/** A payment declaration made by a member for a period. */
data class PaymentDeclaration(
    val id: String,
    val memberId: String,
    val periodIndex: Int,
    val periodKey: String,
    val amountMinor: Long,
    val method: ImportSource,
    val reference: String?,
    val message: String?,
    val hasReceipt: Boolean,
    val status: DeclarationStatus,
    val reason: String?,
    val createdAtEpochMs: Long,
)
