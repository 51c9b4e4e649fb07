/*
 * Reduces the acknowledgements stored for one period to a set of "sourceType:sourceId" keys,
 * emitted again whenever that period's rows change.
 */
package com.talrara.gestionfinancesperso.data.repository

import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.map

/**
 * Extracted suspending lambda for observeObligationAcks flatMapLatest.
 */
private suspend fun FlowCollector<Set<String>>.emitAcksForProfile(
    periodYm: String,
    repository: FinanceRepositoryImpl
) {
    val acks = repository.db.obligationAckDao().observePeriod(periodYm)
    // Converting to a set drops duplicate type:id pairs.
    emitAll(
        acks.map { list ->
            list.map { "${it.sourceType}:${it.sourceId}" }.toSet()
        }
    )
}
