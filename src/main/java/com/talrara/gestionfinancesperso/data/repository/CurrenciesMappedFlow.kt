/*
 * Turns a flow of currency entity lists into domain currency lists: every collect subscribes to
 * the source through a fresh CurrenciesMapCollector, mapping each emission.
 */
package com.talrara.gestionfinancesperso.data.repository

import com.talrara.gestionfinancesperso.data.local.entity.CurrencyEntity
import com.talrara.gestionfinancesperso.domain.model.Currency
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class CurrenciesMappedFlow(
    private val flow: Flow<List<CurrencyEntity>>,
) : Flow<List<Currency>> {
    override suspend fun collect(collector: FlowCollector<List<Currency>>) {
        flow.collect(CurrenciesMapCollector(collector))
    }
}
