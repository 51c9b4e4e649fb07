/*
 * Presents a flow of transaction entity lists as a flow of domain transactions by routing every
 * collection through TransactionListCollector.
 */
package com.talrara.gestionfinancesperso.data.repository

import com.talrara.gestionfinancesperso.data.local.entity.TransactionEntity
import com.talrara.gestionfinancesperso.domain.model.MoneyTransaction

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal class TransactionListFlow(private val source: Flow<List<TransactionEntity>>) :
    Flow<List<MoneyTransaction>> {
    override suspend fun collect(collector: FlowCollector<List<MoneyTransaction>>) {
        // Nothing is cached, so each collector triggers its own collection of the source.
        source.collect(TransactionListCollector(collector))
    }
}
