/*
 * Streams transactions whose note matches a search fragment into the given collector, mapped to
 * domain objects.
 */
package com.talrara.gestionfinancesperso.data.repository

import com.talrara.gestionfinancesperso.domain.model.MoneyTransaction

import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.emitAll

internal suspend fun FinanceRepositoryImpl.emitTransactionsByNote(
    fragment: String,
    collector: FlowCollector<List<MoneyTransaction>>,
) {
    // Trimming turns "  rent " into "rent" before the query, and an all-blank fragment becomes
    // empty.
    collector.emitAll(TransactionListFlow(db.transactionDao().observeByNoteLike(fragment.trim())))
}
