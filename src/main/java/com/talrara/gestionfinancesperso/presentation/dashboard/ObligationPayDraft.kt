/*
 * Holds an obligation payment's amount in minor units, category, epoch-millisecond time, ledger
 * scope and optional note.
 */
package com.talrara.gestionfinancesperso.presentation.dashboard

import com.talrara.gestionfinancesperso.domain.model.LedgerScope

data class ObligationPayDraft(
    val amountMinor: Long,
    val categoryId: Long,
    val occurredAtEpochMs: Long,
    val ledgerScope: LedgerScope,
    val note: String?,
)
