package com.talrara.gestionfinancesperso.data.repository

import com.talrara.gestionfinancesperso.data.local.entity.EvdaliaGroupEntity
import com.talrara.gestionfinancesperso.data.mapper.toDomain
import com.talrara.gestionfinancesperso.domain.model.EvdaliaGroup
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

private class GroupsMappingFlow(
    private val source: Flow<List<EvdaliaGroupEntity>>,
) : Flow<List<EvdaliaGroup>> {

    override suspend fun collect(collector: FlowCollector<List<EvdaliaGroup>>) {
        // Element order is kept, and an empty source list is emitted as an empty list.
        source.collect { list ->
            collector.emit(list.map { it.toDomain() })
        }
    }
}
