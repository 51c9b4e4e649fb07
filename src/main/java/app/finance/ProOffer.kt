package app.finance

/**
 * A Pro subscription offer: its price, the list price it is compared with, an optional
 * promo and the duration in days (365 when annual, else 30 by default).
 */
data class ProOffer(
    val annual: Boolean,
    val amountFcfa: Long,
    val listPriceFcfa: Long,
    val promoPct: Int = 0,
    val promoLabel: String? = null,
    val promoEndsAtEpochMs: Long? = null,
    val durationDays: Int = if (annual) 365 else 30,
)
