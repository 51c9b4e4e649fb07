/*
 * Holds the values for one new transaction, its amount a Long count of minor currency units paired
 * with a currency code.
 */
package com.talrara.gestionfinancesperso.domain.repository

import com.talrara.gestionfinancesperso.domain.model.EntrySource
import com.talrara.gestionfinancesperso.domain.model.LedgerScope

/**
 * Ledger scope defaults to HOUSEHOLD, and the five nullable fields after it default to null.
 */
data class NewTransaction(
    val amountMinor: Long,
    val currencyCode: String,
    val categoryId: Long,
    val note: String?,
    val occurredAtEpochMs: Long,
    val source: EntrySource,
    val ledgerScope: LedgerScope = LedgerScope.HOUSEHOLD,
    val splitGroupId: String? = null,
    val budgetLineId: Long? = null,
    val accountId: Long? = null,
    val commitmentId: Long? = null,
    val attachmentUri: String? = null,
)
