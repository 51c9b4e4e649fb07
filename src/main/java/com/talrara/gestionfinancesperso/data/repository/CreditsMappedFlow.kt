/*
 * Turns a flow of credit entity lists into domain credit lists: every collect subscribes to the
 * source through a fresh CreditsMapCollector, mapping each emission.
 */
package com.talrara.gestionfinancesperso.data.repository

import com.talrara.gestionfinancesperso.data.local.entity.CreditEntity
import com.talrara.gestionfinancesperso.domain.model.Credit
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class CreditsMappedFlow(
    private val flow: Flow<List<CreditEntity>>,
) : Flow<List<Credit>> {
    override suspend fun collect(collector: FlowCollector<List<Credit>>) {
        flow.collect(CreditsMapCollector(collector))
    }
}
