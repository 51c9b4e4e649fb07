/*
 * Streams an annual dashboard for one year and ledger scope by joining transaction, category,
 * currency and preference streams, then rebuilding it through buildAnnual whenever any of them
 * changes.
 */
package com.talrara.gestionfinancesperso.data.repository

import com.talrara.gestionfinancesperso.data.mapper.toDomain
import com.talrara.gestionfinancesperso.domain.model.AnnualDashboard
import com.talrara.gestionfinancesperso.domain.model.LedgerScope
import com.talrara.gestionfinancesperso.domain.util.PeriodRanges
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.emitAll

internal suspend fun FinanceRepositoryImpl.emitAnnualDashboard(
    collector: FlowCollector<AnnualDashboard>,
    year: Int,
    scope: LedgerScope,
    selectedMonth: Int?,
) {
    val (y1, y2) = PeriodRanges.yearRange(year)
    val scopeName = if (scope == LedgerScope.ALL) "ALL" else scope.name
    // The six sources are split into two combined triples because the typed combine overloads take
    // at most five flows.
    val txFlow = combine(
        db.transactionDao().observeInRangeScoped(y1, y2, scopeName),
        db.transactionDao().observeCount(),
        db.categoryDao().observeActive(),
    ) { txs, n, cats -> Triple(txs, n, cats.map { it.toDomain() }) }
    val ctxFlow = combine(
        db.currencyDao().observeAll(),
        prefs.defaultCurrencyCode,
        prefs.focus,
    ) { currs, cur, fo -> Triple(currs.map { it.toDomain() }, cur, fo) }
    // Nothing is emitted until all six sources have produced a value; after that, each new value
    // from any source recomputes the dashboard with the latest values of the others.
    collector.emitAll(
        combine(txFlow, ctxFlow) { (txs, n, cats), (currs, cur, fo) ->
            buildAnnual(year, txs, n, cats, currs, cur, fo, selectedMonth)
        },
    )
}
