package app.finance

/** Un membre à relancer, avec le montant associé. */
data class ReminderRecipient(
    val memberId: String,
    val displayName: String,
    val phoneE164: String?,
    val channel: Channel,
    val amountMinor: Long,
)
