/*
 * Presents a flow of installment row lists as a flow of domain installment lists by routing every
 * upstream emission through AllInstallmentsCollector.
 */
package com.talrara.gestionfinancesperso.data.repository

import com.talrara.gestionfinancesperso.data.local.entity.CreditInstallmentEntity
import com.talrara.gestionfinancesperso.domain.model.CreditInstallment
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class AllInstallmentsFlow(
    private val upstream: Flow<List<CreditInstallmentEntity>>
) : Flow<List<CreditInstallment>> {
    override suspend fun collect(collector: FlowCollector<List<CreditInstallment>>) {
        // Nothing is read until collect is called, and each call collects upstream separately.
        upstream.collect(AllInstallmentsCollector(collector))
    }
}
