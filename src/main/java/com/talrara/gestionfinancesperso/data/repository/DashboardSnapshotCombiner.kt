/*
 * Receives the two Triples from DashboardFlatMapLatest's outer combine and passes their six values
 * by name to the repository's buildSnapshot, which produces the snapshot.
 */
package com.talrara.gestionfinancesperso.data.repository

import com.talrara.gestionfinancesperso.data.local.entity.TransactionEntity
import com.talrara.gestionfinancesperso.domain.model.Category
import com.talrara.gestionfinancesperso.domain.model.Currency
import com.talrara.gestionfinancesperso.domain.model.DashboardSnapshot

internal class DashboardSnapshotCombiner(
    private val repository: FinanceRepositoryImpl,
) : suspend (
    Triple<List<TransactionEntity>, Int, List<Category>>,
    Triple<List<Currency>, String, String?>,
) -> DashboardSnapshot {
    override suspend fun invoke(
        dashboardData: Triple<List<TransactionEntity>, Int, List<Category>>,
        currencyData: Triple<List<Currency>, String, String?>,
    ): DashboardSnapshot {
        // Destructuring is positional, so the order must match the Triples built in
        // DashboardFlatMapLatest.
        val (monthlyEntities, transactionCount, categories) = dashboardData
        // Transactions arrive still as entities, while categories and currencies are already
        // domain objects; focus may be null, but the default currency code may not.
        val (currencies, defaultCurrencyCode, focus) = currencyData
        // Named arguments keep defaultCurrencyCode and focus apart, since both are Strings and
        // could otherwise be swapped silently.
        return repository.buildSnapshot(
            monthlyEntities = monthlyEntities,
            transactionCount = transactionCount,
            categories = categories,
            currencies = currencies,
            defaultCurrencyCode = defaultCurrencyCode,
            focus = focus,
        )
    }
}
