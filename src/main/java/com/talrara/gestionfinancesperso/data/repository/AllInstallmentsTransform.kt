/*
 * Transform step that, when invoked, re-emits every installment list observed by the credit DAO as
 * domain installments.
 */
package com.talrara.gestionfinancesperso.data.repository

import com.talrara.gestionfinancesperso.domain.model.CreditInstallment
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.emitAll

class AllInstallmentsTransform(
    private val repository: FinanceRepositoryImpl
) {
    suspend operator fun invoke(collector: FlowCollector<List<CreditInstallment>>, value: Unit) {
        // The Unit argument is ignored; emitAll suspends until this flow completes.
        collector.emitAll(AllInstallmentsFlow(repository.db.creditDao().observeAllInstallments()))
    }
}
