/*
 * Holds the new values for one existing transaction, picked out by its id.
 */
package com.talrara.gestionfinancesperso.domain.repository

import com.talrara.gestionfinancesperso.domain.model.LedgerScope

/**
 * Unless given, ledgerScope is HOUSEHOLD and the last three fields are null.
 */
data class UpdateTransaction(
    val id: Long,
    val amountMinor: Long,
    val currencyCode: String,
    val categoryId: Long,
    val note: String?,
    val occurredAtEpochMs: Long,
    val ledgerScope: LedgerScope = LedgerScope.HOUSEHOLD,
    val budgetLineId: Long? = null,
    val accountId: Long? = null,
    val attachmentUri: String? = null,
)
