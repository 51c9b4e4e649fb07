package app.ui

/**
 * One member's payment-confirmation receipt: group identity (name + invite code), member
 * label, amount + currency, period key, the confirmation timestamp and the confirmer's label.
 */
data class EvdaliaReceipt(
    val groupName: String,
    val inviteCode: String,
    val memberName: String,
    val amountMinor: Long,
    val currencyCode: String,
    val periodKey: String,
    val confirmedAtEpochMs: Long,
    val confirmedByLabel: String,
)
