package com.talrara.gestionfinancesperso.domain.model

/**
 * One obligation the user must cover in a month, already classified into a [tier].
 *
 * @param sourceType the kind of source this obligation came from.
 * @param sourceId   the identity of the obligation within its source.
 * @param amountMinor the amount of the obligation, in minor units.
 * @param creditId for a credit obligation, the underlying credit's id; null otherwise.
 * @param commitmentId the commitment this obligation is tied to, if any; null otherwise.
 */
data class MonthObligation(
    val sourceType: String,
    val sourceId: String,
    val title: String,
    val amountMinor: Long,
    val tier: ObligationTier,
    val acknowledged: Boolean,
    val categoryId: Long? = null,
    val dayKey: String? = null,
    val creditId: Long? = null,
    val commitmentId: Long? = null,
    val budgetLineId: Long? = null,
)
