package com.talrara.gestionfinancesperso.data.repository

import com.talrara.gestionfinancesperso.data.local.entity.EvdaliaMemberEntity
import com.talrara.gestionfinancesperso.data.mapper.toDomain
import com.talrara.gestionfinancesperso.domain.model.EvdaliaMember
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

private class MembersMappingFlow(
    private val source: Flow<List<EvdaliaMemberEntity>>,
) : Flow<List<EvdaliaMember>> {
    override suspend fun collect(collector: FlowCollector<List<EvdaliaMember>>) {
        // Each source emission produces one new list in the same order, and empty lists pass
        // through empty.
        source.collect { list ->
            collector.emit(list.map { it.toDomain() })
        }
    }
}
