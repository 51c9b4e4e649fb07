package app.ui

import app.finance.FeePolicy
import app.finance.Frequency
import app.finance.GroupMode

/**
 * The draft the create wizard builds from [RistourneUiState].
 */
data class EvdaliaDraft(
    val name: String,
    /** One installment, in minor units. */
    val contributionMinor: Long,
    val startEpochMs: Long,
    val frequency: Frequency,
    val periods: Int,
    val feeMinor: Long,
    val goal: String?,
    // ── Multi-amount group config ────
    val mode: GroupMode = GroupMode.SIMPLE,
    val tiersMinor: List<Long> = emptyList(),
    val feePolicy: FeePolicy = FeePolicy.PER_CONTRACT,
    val myParts: Int = 1,
    val inDream: Boolean = true,
    val amountRange: Boolean = false,
)
