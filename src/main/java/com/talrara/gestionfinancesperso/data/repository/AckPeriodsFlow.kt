/*
 * Wraps a flow of acknowledgement row lists so that each collection receives them regrouped by
 * source id through AckPeriodsCollector.
 */
package com.talrara.gestionfinancesperso.data.repository

import com.talrara.gestionfinancesperso.data.local.entity.ObligationAckEntity
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class AckPeriodsFlow(
    private val upstream: Flow<List<ObligationAckEntity>>
) : Flow<Map<String, Set<String>>> {
    override suspend fun collect(collector: FlowCollector<Map<String, Set<String>>>) {
        // Each collect call starts its own collection of upstream, with grouping done in the
        // caller's coroutine.
        upstream.collect(AckPeriodsCollector(collector))
    }
}
