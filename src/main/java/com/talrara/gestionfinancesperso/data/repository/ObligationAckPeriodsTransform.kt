/*
 * Transform step that streams acknowledged periods, grouped by source id, for one source type
 * fixed at construction.
 */
package com.talrara.gestionfinancesperso.data.repository

import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.emitAll

class ObligationAckPeriodsTransform(
    private val repository: FinanceRepositoryImpl,
    private val sourceType: String
) {
    suspend operator fun invoke(collector: FlowCollector<Map<String, Set<String>>>, value: Unit) {
        // The Unit argument is unused; output depends only on sourceType.
        collector.emitAll(AckPeriodsFlow(repository.db.obligationAckDao().observeBySourceType(sourceType)))
    }
}
