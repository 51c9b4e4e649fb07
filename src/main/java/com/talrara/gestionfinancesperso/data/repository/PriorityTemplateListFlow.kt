/*
 * Exposes a flow of priority template rows as a cold flow of domain templates.
 */
package com.talrara.gestionfinancesperso.data.repository

import com.talrara.gestionfinancesperso.data.local.entity.PriorityTemplateEntity
import com.talrara.gestionfinancesperso.domain.model.PriorityTemplate

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal class PriorityTemplateListFlow(private val source: Flow<List<PriorityTemplateEntity>>) :
    Flow<List<PriorityTemplate>> {
    override suspend fun collect(collector: FlowCollector<List<PriorityTemplate>>) {
        // Collection runs in the caller's coroutine, and each entity list reaches the downstream
        // collector only after conversion.
        source.collect(PriorityTemplateListCollector(collector))
    }
}
