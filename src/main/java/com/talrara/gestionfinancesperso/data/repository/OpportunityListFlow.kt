/*
 * Wraps a flow of cached opportunity lists as a flow of domain opportunities, with no buffering or
 * extra coroutine.
 */
package com.talrara.gestionfinancesperso.data.repository

import com.talrara.gestionfinancesperso.data.local.entity.OpportunityCacheEntity
import com.talrara.gestionfinancesperso.domain.model.InvestmentOpportunity

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal class OpportunityListFlow(private val source: Flow<List<OpportunityCacheEntity>>) :
    Flow<List<InvestmentOpportunity>> {
    override suspend fun collect(collector: FlowCollector<List<InvestmentOpportunity>>) {
        // Each collect starts a fresh collection of the source, so emissions and cancellation pass
        // straight through in the caller's coroutine.
        source.collect(OpportunityListCollector(collector))
    }
}
