/*
 * Streams a year's budget lines for one ledger scope as domain models.
 */
package com.talrara.gestionfinancesperso.data.repository

import com.talrara.gestionfinancesperso.data.mapper.toDomain
import com.talrara.gestionfinancesperso.domain.model.BudgetLine
import com.talrara.gestionfinancesperso.domain.model.LedgerScope
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.map

internal suspend fun FinanceRepositoryImpl.emitBudgetLines(
    collector: FlowCollector<List<BudgetLine>>,
    year: Int,
    scope: LedgerScope,
) {
    // Every list the DAO emits is mapped element by element, and the scope reaches the query as
    // its enum name.
    collector.emitAll(
        db.budgetLineDao().observeForYear(year, scope.name).map { list ->
            list.map { it.toDomain() }
        },
    )
}
