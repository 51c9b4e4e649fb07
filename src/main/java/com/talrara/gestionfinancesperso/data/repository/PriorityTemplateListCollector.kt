/*
 * Converts each emitted list of stored priority template rows into domain templates through
 * priorityTemplateOf and forwards the converted list to the wrapped collector.
 */
package com.talrara.gestionfinancesperso.data.repository

import com.talrara.gestionfinancesperso.data.catalog.priorityTemplateOf
import com.talrara.gestionfinancesperso.data.local.entity.PriorityTemplateEntity
import com.talrara.gestionfinancesperso.domain.model.PriorityTemplate

import kotlinx.coroutines.flow.FlowCollector

internal class PriorityTemplateListCollector(
    private val collector: FlowCollector<List<PriorityTemplate>>,
) : FlowCollector<List<PriorityTemplateEntity>> {
    override suspend fun emit(value: List<PriorityTemplateEntity>) {
        // There is one output per input list, and elements keep their order.
        collector.emit(value.map { priorityTemplateOf(it) })
    }
}
