package com.talrara.gestionfinancesperso.domain.model

import app.finance.FeePolicy
import app.finance.GroupMode

/**
 * Domain view of a tantine (rotating savings) group.
 */
data class EvdaliaGroup(
    val id: String,
    val name: String,
    val inviteCode: String,
    val managerMwCode: String,
    val frequency: CommitmentFrequency,
    val cycleMonths: Int,
    /** Contribution per period, in minor currency units. */
    val contributionMinor: Long,
    val currencyCode: String,
    val startEpochMs: Long,
    val myRole: EvdaliaRole,
    /** null = local-only; non-null = known remotely. */
    val remoteId: String?,
    /** Sync state of the group. */
    val syncStatus: String,
    /** Planned number of contribution periods. */
    val periods: Int = 0,
    /** Management fee, in MINOR units. */
    val managementFeeMinor: Long = 5_000L,
    /** Optional target label (e.g. "ordinateur portable"); null = none */
    val goalLabel: String? = null,
    val mode: GroupMode = GroupMode.SIMPLE,
    val tiersMinor: List<Long> = emptyList(),
    val feePolicy: FeePolicy = FeePolicy.PER_CONTRACT,
    val myParts: Int = 1,
    val amountRange: Boolean = false,
    val lockedAtEpochMs: Long? = null,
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
