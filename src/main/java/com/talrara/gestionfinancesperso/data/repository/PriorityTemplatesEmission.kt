/*
 * Streams the catalog's priority templates from the database into a given collector as domain
 * objects.
 */
package com.talrara.gestionfinancesperso.data.repository

import com.talrara.gestionfinancesperso.domain.model.PriorityTemplate

import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.emitAll

internal suspend fun FinanceRepositoryImpl.emitPriorityTemplates(
    collector: FlowCollector<List<PriorityTemplate>>,
) {
    // emitAll suspends until the DAO flow ends or the caller is cancelled.
    collector.emitAll(PriorityTemplateListFlow(db.catalogDao().observePriorityTemplates()))
}
