package com.talrara.gestionfinancesperso.presentation.credittracking

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.talrara.gestionfinancesperso.domain.model.CommitmentKind
import com.talrara.gestionfinancesperso.domain.model.CreditPortfolio
import com.talrara.gestionfinancesperso.domain.model.Currency
import com.talrara.gestionfinancesperso.domain.model.InstallmentProgress
import com.talrara.gestionfinancesperso.domain.model.InstallmentStatus
import com.talrara.gestionfinancesperso.domain.repository.FinanceRepository
import com.talrara.gestionfinancesperso.domain.usecase.BuildCreditProgressUseCase
import com.talrara.gestionfinancesperso.domain.util.Frequencies
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

/**
 * Suivi des crédits et de leurs échéances (échéances payées, reste dû, progression).
 */
@HiltViewModel
class CreditTrackingViewModel @Inject constructor(
    private val repository: FinanceRepository,
    private val buildProgress: BuildCreditProgressUseCase,
) : ViewModel() {

    // Crédit dont le détail d'échéancier est déplié (null = choix par défaut, -1 = aucun).
    private val expanded = MutableStateFlow<Long?>(null)

    /**
     * Assemble la progression de chaque crédit, triée par reste dû décroissant, et le revenu
     * mensuel dans la devise par défaut.
     */
    private val sources: Flow<Pair<Currency, CreditPortfolio>> = combine(
        repository.observeCredits(),
        repository.observeAllInstallments(),
        repository.observeCommitments(),
        repository.observeAckPeriods("commitment"),
        flow { emit(repository.defaultCurrency()) },
    ) { credits, installments, commitments, ackPeriods, currency ->
        val installmentsByCredit = installments.groupBy { it.creditId }
        // A credit's paid periods are the acknowledged periods of every commitment generated from
        // it, merged into one set so duplicates count once.
        val progresses = credits.map { credit ->
            val paid = commitments
                .filter { it.sourceCreditId == credit.id }
                .flatMap { ackPeriods[it.id.toString()].orEmpty() }
                .toSet()
            buildProgress(credit, installmentsByCredit[credit.id].orEmpty(), paid)
        }
        // Seuls les revenus actifs de la devise par défaut sont additionnés, ramenés au mois.
        val monthlyIncome = commitments
            .filter { it.active && it.kind == CommitmentKind.INCOME && it.currencyCode == currency.isoCode }
            .sumOf { Frequencies.monthlyEquivalent(it.amountMinor, it.frequency) }
        // Sorted before building the portfolio; ties keep repository order because the sort is
        // stable.
        currency to buildProgress.portfolio(progresses.sortedByDescending { it.remainingMinor }, monthlyIncome)
    }

    /**
     * Nothing is shown beyond the default state until all five sources have emitted once. A null
     * choice opens the credit only when exactly one exists.
     */
    val uiState: StateFlow<CreditTrackingUiState> = combine(sources, expanded) { (currency, portfolio), openId ->
        CreditTrackingUiState(
            false,
            currency,
            portfolio,
            openId ?: portfolio.credits.singleOrNull()?.credit?.id,
        )
    }.stateIn(viewModelScope, SharingStarted.WhileSubscribed(5_000), CreditTrackingUiState())

    fun toggle(creditId: Long) {
        // Tapping the open credit (the single-credit default included) stores -1, which matches no
        // id, so everything collapses; storing null would reopen the single-credit default.
        expanded.update { if ((it ?: uiState.value.expandedCreditId) == creditId) -1L else creditId }
    }

    /** Une échéance se confirme ou se rétracte depuis cet écran. */
    fun togglePaid(item: InstallmentProgress) {
        // Une échéance payée sans confirmation locale ne se décoche pas à la main.
        if (item.status == InstallmentStatus.PAID && !item.installment.confirmedLocally) return
        viewModelScope.launch {
            // PAID here implies a local confirmation, so it is withdrawn; any other status gets
            // confirmed.
            repository.setInstallmentConfirmed(item.installment.id, item.status != InstallmentStatus.PAID)
        }
    }
}
