package com.talrara.gestionfinancesperso.data.repository

import com.talrara.gestionfinancesperso.data.local.entity.CreditEntity
import com.talrara.gestionfinancesperso.data.mapper.toDomain
import com.talrara.gestionfinancesperso.domain.model.Credit
import kotlinx.coroutines.flow.FlowCollector

class CreditsMapCollector(
    private val collector: FlowCollector<List<Credit>>,
) : FlowCollector<List<CreditEntity>> {
    /**
     * Remaps every entity on each emission and keeps the order; an empty list is forwarded empty.
     */
    override suspend fun emit(value: List<CreditEntity>) {
        collector.emit(value.map { it.toDomain() })
    }
}
