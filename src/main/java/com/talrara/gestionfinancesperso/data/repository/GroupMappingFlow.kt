/*
 * Adapts a flow of nullable group entities into a flow of domain groups, converting each emitted
 * value only when the flow is collected.
 */
package com.talrara.gestionfinancesperso.data.repository

import com.talrara.gestionfinancesperso.data.local.entity.EvdaliaGroupEntity
import com.talrara.gestionfinancesperso.data.mapper.toDomain
import com.talrara.gestionfinancesperso.domain.model.EvdaliaGroup
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

private class GroupMappingFlow(
    private val source: Flow<EvdaliaGroupEntity?>,
) : Flow<EvdaliaGroup?> {

    override suspend fun collect(collector: FlowCollector<EvdaliaGroup?>) {
        source.collect { entity ->
            collector.emit(entity?.toDomain())
        }
    }
}
