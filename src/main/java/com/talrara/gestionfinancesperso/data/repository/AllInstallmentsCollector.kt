/*
 * Forwards each emitted list of credit installment rows downstream after mapping every row to its
 * domain installment, one for one.
 */
package com.talrara.gestionfinancesperso.data.repository

import com.talrara.gestionfinancesperso.data.local.entity.CreditInstallmentEntity
import com.talrara.gestionfinancesperso.data.mapper.toDomain
import com.talrara.gestionfinancesperso.domain.model.CreditInstallment
import kotlinx.coroutines.flow.FlowCollector

class AllInstallmentsCollector(
    private val collector: FlowCollector<List<CreditInstallment>>
) : FlowCollector<List<CreditInstallmentEntity>> {
    override suspend fun emit(value: List<CreditInstallmentEntity>) {
        // Order is kept, and an empty list is forwarded as an empty list rather than dropped.
        collector.emit(value.map { it.toDomain() })
    }
}
