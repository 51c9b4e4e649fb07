/*
 * Sits between a flow of cached opportunity entity lists and a collector of domain opportunities,
 * converting each list before passing it on.
 */
package com.talrara.gestionfinancesperso.data.repository

import com.talrara.gestionfinancesperso.data.local.entity.OpportunityCacheEntity
import com.talrara.gestionfinancesperso.data.mapper.toDomain
import com.talrara.gestionfinancesperso.domain.model.InvestmentOpportunity

import kotlinx.coroutines.flow.FlowCollector

internal class OpportunityListCollector(
    private val collector: FlowCollector<List<InvestmentOpportunity>>,
) : FlowCollector<List<OpportunityCacheEntity>> {
    override suspend fun emit(value: List<OpportunityCacheEntity>) {
        // Order and size are kept, so an empty list is forwarded as an empty list.
        collector.emit(value.map { it.toDomain() })
    }
}
