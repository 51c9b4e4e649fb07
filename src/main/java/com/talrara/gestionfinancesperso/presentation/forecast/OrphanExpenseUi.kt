/*
 * Holds one orphan expense for display, with its amount in minor units, epoch-millisecond
 * timestamp, optional suggested line id and match reason.
 */
package com.talrara.gestionfinancesperso.presentation.forecast

import com.talrara.gestionfinancesperso.domain.usecase.OrphanMatchReason

data class OrphanExpenseUi(
    val id: Long,
    val amountMinor: Long,
    val note: String?,
    val categoryId: Long,
    val occurredAtEpochMs: Long,
    val suggestedLineId: Long?,
    val reason: OrphanMatchReason,
)
