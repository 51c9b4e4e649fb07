/*
 * Exposes the repository's dashboard flows to callers: the overall snapshot and a yearly view
 * filtered by ledger scope.
 */
package com.talrara.gestionfinancesperso.domain.usecase

import com.talrara.gestionfinancesperso.domain.model.AnnualDashboard
import com.talrara.gestionfinancesperso.domain.model.DashboardSnapshot
import com.talrara.gestionfinancesperso.domain.model.LedgerScope
import com.talrara.gestionfinancesperso.domain.repository.FinanceRepository
import javax.inject.Inject
import kotlinx.coroutines.flow.Flow

class ObserveDashboardUseCase @Inject constructor(
    private val repository: FinanceRepository,
) {
    operator fun invoke(): Flow<DashboardSnapshot> = repository.observeDashboard()

    /**
     * Defaults to all ledger scopes and no selected month, and passes the arguments to the
     * repository unchanged.
     */
    fun annual(year: Int, scope: LedgerScope = LedgerScope.ALL, selectedMonth: Int? = null): Flow<AnnualDashboard> =
        repository.observeAnnualDashboard(year, scope, selectedMonth)
}
