/*
 * Turns a (year, month) selection into a stream of computed review results. It builds three
 * combined flows: annual dashboards, the month's data sources, and the accounts, cushion and
 * catalog extras. These are merged into a Bundle. Each bundle is mapped to a result through
 * transformLatest, so a newer bundle cancels a computation still running for an older one. emitAll
 * suspends until the upstream flows complete or the collector is cancelled.
 */
package com.talrara.gestionfinancesperso.presentation.daf

import com.talrara.gestionfinancesperso.domain.model.AnnualDashboard
import com.talrara.gestionfinancesperso.domain.model.Catalog
import com.talrara.gestionfinancesperso.domain.model.LedgerScope
import com.talrara.gestionfinancesperso.domain.model.MoneyAccount
import com.talrara.gestionfinancesperso.domain.util.PeriodRanges
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.transformLatest

internal class SpecialFlatMapLatest(private val model: DafViewModel) {
    suspend operator fun invoke(
        collector: FlowCollector<DafViewModel.Computed>,
        yearMonth: Pair<Int, Int>,
    ) {
        val (y, m) = yearMonth
        val range = PeriodRanges.monthRange(y, m)
        val monthStart = range.first
        val monthEndInclusive = range.second
        // The key is a four-digit zero-padded year and a two-digit month joined by a dash, and it
        // selects the month's obligation acknowledgements.
        val key = "%04d-%02d".format(y, m)
        val annual = model.observeDashboard.annual(y, LedgerScope.ALL, upToMonth = m)
        // The previous year's dashboard is only observed for months below 3; otherwise it is null.
        val prevAnnual: Flow<AnnualDashboard?> =
            if (m < 3) model.observeDashboard.annual(y - 1, LedgerScope.ALL, upToMonth = null) else flowOf(null)

        // combine waits for both flows to emit once. flowOf(null) emits at once, so from month 3
        // on the pair is not held back.
        val annualsFlow: Flow<Pair<AnnualDashboard, AnnualDashboard?>> =
            combine(annual, prevAnnual, AnnualsPairCombiner()::invoke)

        // Installments are bounded by the month range. Budget lines use the household scope, while
        // the dashboards use ALL.
        val sourcesFlow: Flow<DafViewModel.Sources> = combine(
            model.repository.observeCommitments(),
            model.repository.observeInstallmentsDue(monthStart, monthEndInclusive),
            model.repository.observeObligationAcks(key),
            model.repository.observeBudgetLines(y, LedgerScope.HOUSEHOLD),
            model.observeCredits(),
            SourcesCombiner()::invoke,
        )

        val extrasFlow: Flow<Triple<List<MoneyAccount>, Long?, Catalog>> = combine(
            model.repository.observeMoneyAccounts(),
            model.store.declaredCushion,
            model.catalogFlow,
            ExtrasTripleCombiner()::invoke,
        )

        // No bundle appears until every upstream flow, down to each repository source, has emitted
        // at least once.
        val bundleFlow: Flow<DafViewModel.Bundle> =
            combine(annualsFlow, sourcesFlow, extrasFlow, ReviewBundleCombiner(y, m)::invoke)

        val computed: Flow<DafViewModel.Computed> = bundleFlow.transformLatest { bundle ->
            ReviewFlatMapLatest(model = model).invoke(this, bundle)
        }
        collector.emitAll(computed)
    }
}
