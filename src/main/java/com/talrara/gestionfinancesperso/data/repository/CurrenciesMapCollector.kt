package com.talrara.gestionfinancesperso.data.repository

import com.talrara.gestionfinancesperso.data.local.entity.CurrencyEntity
import com.talrara.gestionfinancesperso.data.mapper.toDomain
import com.talrara.gestionfinancesperso.domain.model.Currency
import kotlinx.coroutines.flow.FlowCollector

class CurrenciesMapCollector(
    private val collector: FlowCollector<List<Currency>>,
) : FlowCollector<List<CurrencyEntity>> {
    /**
     * Each emitted list is fully remapped in order; empty input yields an empty list.
     */
    override suspend fun emit(value: List<CurrencyEntity>) {
        collector.emit(value.map { it.toDomain() })
    }
}
