package com.talrara.gestionfinancesperso.domain.repository

import com.talrara.gestionfinancesperso.domain.model.EntrySource
import com.talrara.gestionfinancesperso.domain.model.LedgerScope

/** Données d'une transaction scindée à créer. */
data class NewSplitTransaction(
    val currencyCode: String,
    val occurredAtEpochMs: Long,
    val source: EntrySource,
    val ledgerScope: LedgerScope = LedgerScope.HOUSEHOLD,
    val budgetLineId: Long? = null,
    val legs: List<SplitLeg>,
)
