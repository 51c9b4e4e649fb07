/*
 * Suspend transform that ignores its trigger and re-emits the active life goals query, mapped by
 * LifeGoalsMap into domain LifeGoal lists.
 */
package com.talrara.gestionfinancesperso.data.repository

import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.emitAll

class LifeGoalsFlatMapLatest(
    private val repository: FinanceRepositoryImpl,
) : suspend (FlowCollector<List<com.talrara.gestionfinancesperso.domain.model.LifeGoal>>, Any?) -> Unit {
    override suspend fun invoke(
        collector: FlowCollector<List<com.talrara.gestionfinancesperso.domain.model.LifeGoal>>,
        trigger: Any?,
    ) {
        // Each trigger opens a fresh query subscription.
        collector.emitAll(LifeGoalsMap(repository.db.lifeGoalDao().observeActive()))
    }
}
