/*
 * Receives installment entity lists from upstream and forwards each one converted to domain
 * CreditInstallment objects, keeping order.
 */
package com.talrara.gestionfinancesperso.data.repository

import com.talrara.gestionfinancesperso.data.local.entity.CreditInstallmentEntity
import com.talrara.gestionfinancesperso.data.mapper.toDomain

import kotlinx.coroutines.flow.FlowCollector

class InstallmentsDueMapCollector<T>(
    private val downstream: FlowCollector<List<com.talrara.gestionfinancesperso.domain.model.CreditInstallment>>,
) : FlowCollector<T> {
    override suspend fun emit(value: T) {
        @Suppress("UNCHECKED_CAST")
        val rows = value as List<CreditInstallmentEntity>
        downstream.emit(rows.map { it.toDomain() })
    }
}
