/*
 * Builds a live list of transaction rows for one year and ledger scope by combining that year's
 * scoped transactions with all categories, all currencies and the default currency code, and
 * forwards each recomputed list to the collector. A change in any of the four sources rebuilds the
 * whole list.
 */
package com.talrara.gestionfinancesperso.data.repository

import com.talrara.gestionfinancesperso.data.mapper.toDomain
import com.talrara.gestionfinancesperso.domain.model.Currency
import com.talrara.gestionfinancesperso.domain.model.LedgerScope
import com.talrara.gestionfinancesperso.domain.model.TransactionRow
import com.talrara.gestionfinancesperso.domain.util.PeriodRanges
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.emitAll

internal suspend fun FinanceRepositoryImpl.emitYearRows(
    collector: FlowCollector<List<TransactionRow>>,
    year: Int,
    scope: LedgerScope,
) {
    val (start, end) = PeriodRanges.yearRange(year)
    val scopeStr = if (scope == LedgerScope.ALL) "ALL" else scope.name
    // emitAll keeps relaying results until combine ends, and combine emits nothing until every
    // source has emitted at least once.
    collector.emitAll(
        combine(
            db.transactionDao().observeInRangeScoped(start, end, scopeStr),
            db.categoryDao().observeAll(),
            db.currencyDao().observeAll(),
            prefs.defaultCurrencyCode,
        ) { txEntities, catEntities, curEntities, defaultCode ->
            val catById =
                catEntities.associateBy({ it.id }, { it.toDomain() })
            val curByCode =
                curEntities.associateBy({ it.isoCode }, { it.toDomain() })
            // Rows whose currency code is not stored get the default code's currency, else the
            // stored XAF one, else a fixed XAF value. For example, a default of EUR with no EUR
            // entry but a stored XAF entry yields the stored XAF.
            val fallback = curByCode[defaultCode]
                ?: curByCode["XAF"]
                ?: Currency("XAF", 950, "Franc CFA", "FCFA", 0)
            // Transactions whose category is unknown are left out.
            txEntities.mapNotNull { tx ->
                val cat = catById[tx.categoryId] ?: return@mapNotNull null
                TransactionRow(
                    transaction = tx.toDomain(),
                    category = cat,
                    currency = curByCode[tx.currencyCode] ?: fallback,
                )
            }
        },
    )
}
