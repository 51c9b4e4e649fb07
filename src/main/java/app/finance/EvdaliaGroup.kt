package app.finance

/** Un groupe evdalia et la participation de ce membre. */
data class EvdaliaGroup(
    val id: String,
    val name: String,
    val inviteCode: String,
    val managerMwCode: String,
    val frequency: Frequency,
    val cycleMonths: Int,           // durée d'une période en mois
    val contributionMinor: Long,    // cotisation par part et par période
    val currencyCode: String,
    val startEpochMs: Long,
    val myRole: MemberRole,
    val remoteId: String?,
    val syncStatus: String,
    val periods: Int,
    val managementFeeMinor: Long,
    val goalLabel: String?,
    val mode: GroupMode,
    val tiersMinor: ArrayList<Long>,
    val feePolicy: FeePolicy,
    val myParts: Int,
    val amountRange: Boolean,
    val lockedAtEpochMs: Long?,
) {
    /**
     * This depends only on remoteId, whatever syncStatus holds.
     */
    val isLocal: Boolean get() = remoteId == null
    /**
     * Only MULTI mode multiplies by myParts, with 0 or negative parts counted as 1. For example,
     * 2000 with 3 parts gives 6000. Other modes ignore myParts.
     */
    val isMulti: Boolean get() = mode == GroupMode.MULTI

    /** Ce que ce membre cotise au total par période : en mode MULTI, la cotisation
     *  multipliée par ses parts (au moins 1). */
    val totalContributionMinor: Long
        get() = contributionMinor * (if (isMulti) myParts.coerceAtLeast(1) else 1).toLong()
}
