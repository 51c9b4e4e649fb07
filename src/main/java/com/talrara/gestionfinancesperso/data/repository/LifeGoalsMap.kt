/*
 * Adapts a Flow of life goal entity lists into a Flow of domain LifeGoal lists, with
 * LifeGoalsMapCollector converting each emission.
 */
package com.talrara.gestionfinancesperso.data.repository

import com.talrara.gestionfinancesperso.data.local.entity.LifeGoalEntity

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class LifeGoalsMap(
    private val upstream: Flow<List<LifeGoalEntity>>,
) : Flow<List<com.talrara.gestionfinancesperso.domain.model.LifeGoal>> {
    override suspend fun collect(collector: FlowCollector<List<com.talrara.gestionfinancesperso.domain.model.LifeGoal>>) {
        // Cold: every collect re-subscribes upstream.
        upstream.collect(LifeGoalsMapCollector(collector))
    }
}
