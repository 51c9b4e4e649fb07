/*
 * Given Unit, opens the currency DAO's observeAll stream and wraps it in CurrenciesMappedFlow so
 * subscribers receive domain Currency lists.
 */
package com.talrara.gestionfinancesperso.data.repository

import com.talrara.gestionfinancesperso.domain.model.Currency
import kotlinx.coroutines.flow.Flow

class CurrenciesFlatMapLatest(
    private val repository: FinanceRepositoryImpl,
) : suspend (Unit) -> Flow<List<Currency>> {
    override suspend fun invoke(value: Unit): Flow<List<Currency>> =
        CurrenciesMappedFlow(repository.db.currencyDao().observeAll())
}
