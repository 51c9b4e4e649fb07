/*
 * Given Unit, opens the credit DAO's observeAll stream and wraps it in CreditsMappedFlow so
 * subscribers receive domain Credit lists.
 */
package com.talrara.gestionfinancesperso.data.repository

import com.talrara.gestionfinancesperso.domain.model.Credit
import kotlinx.coroutines.flow.Flow

class CreditsFlatMapLatest(
    private val repository: FinanceRepositoryImpl,
) : suspend (Unit) -> Flow<List<Credit>> {
    override suspend fun invoke(value: Unit): Flow<List<Credit>> =
        CreditsMappedFlow(repository.db.creditDao().observeAll())
}
