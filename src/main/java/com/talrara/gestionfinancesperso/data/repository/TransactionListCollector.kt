package com.talrara.gestionfinancesperso.data.repository

import com.talrara.gestionfinancesperso.data.local.entity.TransactionEntity
import com.talrara.gestionfinancesperso.data.mapper.toDomain
import com.talrara.gestionfinancesperso.domain.model.MoneyTransaction

import kotlinx.coroutines.flow.FlowCollector

internal class TransactionListCollector(
    private val collector: FlowCollector<List<MoneyTransaction>>,
) : FlowCollector<List<TransactionEntity>> {
    override suspend fun emit(value: List<TransactionEntity>) {
        // A mapping failure throws out of emit and ends the collection.
        collector.emit(value.map { it.toDomain() })
    }
}
