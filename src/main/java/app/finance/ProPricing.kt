package app.finance

/** Tarifs et conditions PRO. */
data class ProPricing(
    val monthly: ProOffer,
    val annual: ProOffer,
    val trialDays: Int,
    val freeRistournes: Int,
) {
    // Valeurs de repli par défaut.
    constructor() : this(
        monthly = ProOffer(
            false,
            2000L,
            2000L,
            0,
            null,
            null,
            30,
        ),
        annual = ProOffer(
            true,
            10000L,
            10000L,
        ),
        trialDays = 30,
        freeRistournes = 5,
    )
}
