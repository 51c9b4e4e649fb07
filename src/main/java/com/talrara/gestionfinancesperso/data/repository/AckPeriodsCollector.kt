/*
 * Turns every emitted list of obligation acknowledgement rows into a map from each row's sourceId
 * to the set of its periodYm values.
 */
package com.talrara.gestionfinancesperso.data.repository

import com.talrara.gestionfinancesperso.data.local.entity.ObligationAckEntity
import kotlinx.coroutines.flow.FlowCollector

class AckPeriodsCollector(
    private val collector: FlowCollector<Map<String, Set<String>>>
) : FlowCollector<List<ObligationAckEntity>> {
    override suspend fun emit(value: List<ObligationAckEntity>) {
        val listAcks: List<ObligationAckEntity> = value
        // Rows A/p1, A/p1, B/p2 give {A={p1}, B={p2}}; duplicate periods collapse, and an empty
        // list emits an empty map.
        collector.emit(listAcks.groupBy { row -> row.sourceId }.mapValues { it.value.map { r -> r.periodYm }.toSet() })
    }
}
