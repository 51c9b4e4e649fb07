package app.finance

/** État d'accès Pro, avec le tarif. */
data class Access(
    val pro: Boolean = false,
    val licenseActiveUntilEpochMs: Long = 0L,
    val trialEndsAtEpochMs: Long = Long.MAX_VALUE,
    val pricing: ProPricing = ProPricing(),
    val nowEpochMs: Long = System.currentTimeMillis(),
) {
    /** Accès complet : licence active OU essai en cours. */
    val hasAccess: Boolean
        get() = pro || nowEpochMs < trialEndsAtEpochMs

    /**
     * Unlike hasAccess, this ignores pro.
     */
    val isTrialActive: Boolean
        get() = nowEpochMs < trialEndsAtEpochMs

    /**
     * Rounds up to whole days, so 1 ms left gives 1 and 86 400 001 ms gives 2. A Long.MAX_VALUE
     * trial end gives 0.
     */
    val trialDaysLeft: Int
        get() = if (isTrialActive && trialEndsAtEpochMs != Long.MAX_VALUE) {
            (((trialEndsAtEpochMs - nowEpochMs) + 86_399_999L) / 86_400_000L).toInt()
        } else 0
}
