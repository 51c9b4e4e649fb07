/*
 * Converts each incoming life goal entity list to domain LifeGoal objects, in order, and passes it
 * downstream; an empty list goes on as an empty list.
 */
package com.talrara.gestionfinancesperso.data.repository

import com.talrara.gestionfinancesperso.data.local.entity.LifeGoalEntity
import com.talrara.gestionfinancesperso.data.mapper.toDomain

import kotlinx.coroutines.flow.FlowCollector

class LifeGoalsMapCollector<T>(
    private val downstream: FlowCollector<List<com.talrara.gestionfinancesperso.domain.model.LifeGoal>>,
) : FlowCollector<T> {
    override suspend fun emit(value: T) {
        @Suppress("UNCHECKED_CAST")
        val rows = value as List<LifeGoalEntity>
        downstream.emit(rows.map { it.toDomain() })
    }
}
