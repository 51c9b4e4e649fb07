/*
 * Emits a credit portfolio for the default currency, recomputed whenever credits, installments,
 * commitments or commitment acknowledgement periods change. The currency is read once per
 * collection, and combine emits nothing until all five sources have produced a value.
 */
package com.talrara.gestionfinancesperso.domain.usecase

import com.talrara.gestionfinancesperso.domain.model.CommitmentKind
import com.talrara.gestionfinancesperso.domain.model.CreditPortfolio
import com.talrara.gestionfinancesperso.domain.repository.FinanceRepository
import com.talrara.gestionfinancesperso.domain.util.Frequencies
import javax.inject.Inject
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.flow

class ObserveCreditPortfolioUseCase @Inject constructor(
    private val repository: FinanceRepository,
    private val buildProgress: BuildCreditProgressUseCase,
) {
    operator fun invoke(): Flow<CreditPortfolio> =
        combine(
            repository.observeCredits(),
            repository.observeAllInstallments(),
            repository.observeCommitments(),
            repository.observeAckPeriods("commitment"),
            flow { emit(repository.defaultCurrency()) },
        ) { credits, installments, commitments, acks, currency ->
            val byCredit = installments.groupBy { it.creditId }
            // Credits in other currencies are left out, not converted.
            val progress = credits
                .filter { it.currencyCode == currency.isoCode }
                .map { credit ->
                    val own = commitments.filter { it.sourceCreditId == credit.id }
                    // Acknowledgements are keyed by commitment id as text, and periods
                    // acknowledged on any commitment sourced from this credit are merged into one
                    // set.
                    val ackedIds = own.flatMap { acks[it.id.toString()] ?: emptySet() }.toSet()
                    buildProgress(credit, byCredit[credit.id].orEmpty(), ackedIds)
                }
            // Only active INCOME commitments in the default currency count, each turned into its
            // monthly equivalent.
            val income = commitments
                .filter { it.active && it.kind == CommitmentKind.INCOME && it.currencyCode == currency.isoCode }
                .sumOf { Frequencies.monthlyEquivalent(it.amountMinor, it.frequency) }
            buildProgress.portfolio(progress, income)
        }
}
