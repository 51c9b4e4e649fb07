/*
 * Wraps a Flow of installment entity lists as a Flow of domain CreditInstallment lists, delegating
 * the per-emission conversion to InstallmentsDueMapCollector.
 */
package com.talrara.gestionfinancesperso.data.repository

import com.talrara.gestionfinancesperso.data.local.entity.CreditInstallmentEntity

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class InstallmentsDueMap(
    private val upstream: Flow<List<CreditInstallmentEntity>>,
) : Flow<List<com.talrara.gestionfinancesperso.domain.model.CreditInstallment>> {
    override suspend fun collect(
        collector: FlowCollector<List<com.talrara.gestionfinancesperso.domain.model.CreditInstallment>>,
    ) {
        // Cold: each collect subscribes upstream afresh, caching nothing.
        upstream.collect(InstallmentsDueMapCollector(collector))
    }
}
