/*
 * Suspend transform that, on any trigger, re-emits the due-installment query for one fixed range,
 * mapped to domain CreditInstallment lists via InstallmentsDueMap.
 */
package com.talrara.gestionfinancesperso.data.repository

import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.emitAll

class InstallmentsDueFlatMapLatest(
    private val repository: FinanceRepositoryImpl,
    private val startInclusive: Long,
    private val endExclusive: Long,
) : suspend (FlowCollector<List<com.talrara.gestionfinancesperso.domain.model.CreditInstallment>>, Any?) -> Unit {
    override suspend fun invoke(
        collector: FlowCollector<List<com.talrara.gestionfinancesperso.domain.model.CreditInstallment>>,
        trigger: Any?,
    ) {
        // The trigger is ignored; emitAll suspends while it collects the query flow.
        collector.emitAll(
            InstallmentsDueMap(repository.db.creditDao().observeDueInRange(startInclusive, endExclusive)),
        )
    }
}
