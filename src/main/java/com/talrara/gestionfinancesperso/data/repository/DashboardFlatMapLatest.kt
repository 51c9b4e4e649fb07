/*
 * Builds the live dashboard stream. This month's transactions, the total transaction count and the
 * active categories merge into one Triple. Currencies and two preference values merge into
 * another. DashboardSnapshotCombiner turns each pair into a snapshot. Nothing is emitted until
 * every source has produced a value, and any later change recomputes the snapshot.
 */
package com.talrara.gestionfinancesperso.data.repository

import com.talrara.gestionfinancesperso.data.mapper.toDomain
import com.talrara.gestionfinancesperso.domain.model.DashboardSnapshot
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.combine

class DashboardFlatMapLatest(
    private val repository: FinanceRepositoryImpl,
) : suspend (Unit) -> Flow<DashboardSnapshot> {
    override suspend fun invoke(value: Unit): Flow<DashboardSnapshot> {
        // The range is computed once per invoke, so the returned flow keeps this month until
        // invoke runs again.
        val (start, end) = repository.currentMonthRange()
        return combine(
            combine(
                repository.db.transactionDao().observeInRange(start, end),
                repository.db.transactionDao().observeCount(),
                repository.db.categoryDao().observeActive(),
            ) { transactions, transactionCount, categories ->
                Triple(transactions, transactionCount, categories.map { it.toDomain() })
            },
            combine(
                repository.db.currencyDao().observeAll(),
                repository.prefs.defaultCurrencyCode,
                repository.prefs.focus,
            ) { currencies, defaultCurrencyCode, focus ->
                Triple(currencies.map { it.toDomain() }, defaultCurrencyCode, focus)
            },
            DashboardSnapshotCombiner(repository),
        )
    }
}
