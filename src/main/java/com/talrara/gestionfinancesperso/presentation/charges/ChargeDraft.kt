/*
 * Holds one charge draft, with amount and day kept as raw text; by default it is monthly,
 * non-optional and has empty day text.
 */
package com.talrara.gestionfinancesperso.presentation.charges

import com.talrara.gestionfinancesperso.domain.model.CommitmentFrequency

data class ChargeDraft(
    val key: String,
    val title: String,
    val categoryId: Long,
    val budgetLineId: Long?,
    val amountText: String,
    val frequency: CommitmentFrequency = CommitmentFrequency.MONTHLY,
    val dayText: String = "",
    val optional: Boolean = false,
)
