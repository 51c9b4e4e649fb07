package com.talrara.gestionfinancesperso.domain.model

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
) {
    /** True while the group is still only on this device. */
    val isLocal: Boolean get() = remoteId == null
}
