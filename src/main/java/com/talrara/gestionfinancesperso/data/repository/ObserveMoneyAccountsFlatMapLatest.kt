/*
 * Turns the DAO's stream of active money account rows into a stream of domain MoneyAccount lists,
 * one list for each emission.
 */
package com.talrara.gestionfinancesperso.data.repository

import com.talrara.gestionfinancesperso.data.mapper.toDomain
import com.talrara.gestionfinancesperso.domain.model.MoneyAccount
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.map

/**
 * Extracted suspending lambda for observeMoneyAccounts flatMapLatest.
 */
private suspend fun FlowCollector<List<MoneyAccount>>.emitMoneyAccountsForProfile(
    repository: FinanceRepositoryImpl
) {
    val entities = repository.db.moneyAccountDao().observeActive()
    // emitAll suspends until the source flow completes, so this collector keeps forwarding mapped
    // lists until it is cancelled.
    emitAll(
        entities.map { list ->
            list.map { it.toDomain() }
        }
    )
}
