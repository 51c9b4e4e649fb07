package app.model

import app.finance.CommitmentType
import app.finance.Frequency

/**
 * Input for creating a recurring commitment.
 */
data class NewCommitment(
    val title: String,
    val kind: CommitmentType,
    val amountMinor: Long,
    val currencyCode: String,
    val frequency: Frequency,
    val payoutMonth: Int?,
    val sourceEvdaliaId: Long? = null,
    val dayOfMonth: Int? = null,
    val accountId: Long? = null,
    val sourceCreditId: Long? = null,
    val optional: Boolean = false,
    val categoryId: Long? = null,
    val budgetLineId: Long? = null,
    val amountVariable: Boolean = false,
    val trackFromEpochMs: Long? = null
)
