/*
 * Collects the schedule, contribution, manager, fee, tier and own-parts settings used to open an
 * Evdalia group as one immutable value.
 */
package app.model

import app.finance.FeePolicy
import app.finance.Frequency
import app.finance.GroupMode

/**
 * Only goalLabel is nullable, and no field has a default, so all sixteen must be passed, goalLabel
 * included.
 */
data class OpenEvdaliaInput(
    val name: String,
    val frequency: Frequency,
    val cycleMonths: Int,
    val contributionMinor: Long,
    val currencyCode: String,
    val startEpochMs: Long,
    val managerMwCode: String,
    val managerDisplayName: String,
    val periods: Int,
    val managementFeeMinor: Long,
    val goalLabel: String?,
    val mode: GroupMode,
    val tiersMinor: List<Long>,
    val feePolicy: FeePolicy,
    val myParts: Int,
    val amountRange: Boolean,
)
