/*
 * Streams cached opportunities for one country as domain models, mapping every list of cached rows
 * that the DAO emits.
 */
package com.talrara.gestionfinancesperso.data.repository

import com.talrara.gestionfinancesperso.data.mapper.toDomain
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.map

/**
 * Extracted suspending lambda for observeOpportunities flatMapLatest.
 */
private suspend fun FlowCollector<Any?>.emitOpportunitiesForProfile(
    countryCode: String,
    repository: FinanceRepositoryImpl
) {
    // Uppercasing means "fr" and "FR" issue the same query.
    val cacheFlow = repository.db.opportunityCacheDao().observeByCountry(countryCode.uppercase())
    val domainFlow = cacheFlow.map { it.map { cache -> cache.toDomain() } }
    emitAll(domainFlow)
}
