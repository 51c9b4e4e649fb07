package com.talrara.gestionfinancesperso.presentation.forecast

import androidx.lifecycle.ViewModel
import com.talrara.gestionfinancesperso.data.remote.MoneywiseConfig
import com.talrara.gestionfinancesperso.domain.model.CategoryKind
import com.talrara.gestionfinancesperso.domain.model.DashboardSnapshot
import com.talrara.gestionfinancesperso.domain.model.LedgerScope
import com.talrara.gestionfinancesperso.domain.repository.FinanceRepository
import com.talrara.gestionfinancesperso.domain.repository.EvdaliaRepository
import com.talrara.gestionfinancesperso.domain.usecase.BuildCashSeriesUseCase
import com.talrara.gestionfinancesperso.domain.usecase.BuildMonthObligationsUseCase
import com.talrara.gestionfinancesperso.domain.usecase.ComputeRemainingToLiveUseCase
import com.talrara.gestionfinancesperso.domain.usecase.ForecastCashUseCase
import com.talrara.gestionfinancesperso.domain.usecase.LoadBudgetExecutionUseCase
import com.talrara.gestionfinancesperso.domain.usecase.MatchOpportunitiesUseCase
import com.talrara.gestionfinancesperso.domain.usecase.ObserveDashboardUseCase
import com.talrara.gestionfinancesperso.domain.usecase.SafetyCushionUseCase
import com.talrara.gestionfinancesperso.domain.util.PeriodRanges
import java.util.Calendar
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.update

class ForecastViewModel(
    private val repository: FinanceRepository,
    private val observeDashboard: ObserveDashboardUseCase,
    private val forecastCash: ForecastCashUseCase,
    private val buildSeries: BuildCashSeriesUseCase,
    private val loadBudget: LoadBudgetExecutionUseCase,
    private val buildObligations: BuildMonthObligationsUseCase,
    private val computeRemaining: ComputeRemainingToLiveUseCase,
    private val safetyCushion: SafetyCushionUseCase,
    private val matchOpportunities: MatchOpportunitiesUseCase,
    private val evdalia: EvdaliaRepository
) : ViewModel() {

    /**
     * The year is read once, when the view model is created, while the month is read again on
     * every refresh.
     */
    private val year = Calendar.getInstance().get(Calendar.YEAR)
    private val _ui = MutableStateFlow(ForecastUiState())

    private suspend fun refreshPlan() {
        // Capture the edited line before the state is replaced, so the editor can be reloaded once
        // the refresh finishes.
        val editing = _ui.value.editor?.lineId
        _ui.update { it.copy(loading = true) }

        val snapshot: DashboardSnapshot = observeDashboard().first()
        val commitments = repository.commitments()
            .filter { it.currencyCode == snapshot.defaultCurrency.isoCode }
        val month = Calendar.getInstance().get(Calendar.MONTH) + 1
        val forecast = forecastCash(
            snapshot.monthIncomeMinor,
            snapshot.monthExpenseMinor,
            commitments,
            month,
            snapshot.monthBalanceMinor,
            snapshot.defaultCurrency.isoCode
        )

        // Matelas de sécurité. Calculé avec le solde disponible réel.
        val safety = safetyCushion(snapshot.monthBalanceMinor, commitments)

        // Accès aux opportunités = licence active ET matelas atteint.
        val licenseUntil = repository.observeLicenseActiveUntil().first()
        // No stored expiry counts as 0, so the licence is active only while the expiry is strictly
        // after now.
        val licenseActive = (licenseUntil ?: 0L) > System.currentTimeMillis()
        val country = repository.observeCountryCode().first()
        val opportunities = repository.observeOpportunities(country).first()
        // Opportunities are still fetched, but they are matched only when both conditions hold;
        // otherwise the list is empty.
        val matched = if (licenseActive && safety.ready) {
            matchOpportunities(opportunities, availableMinor = snapshot.monthBalanceMinor)
        } else emptyList()

        // Historique réel pour la tendance (les 3 derniers mois calendaires).
        val actuals = (2 downTo 0).map { back ->
            val cal = Calendar.getInstance().apply { add(Calendar.MONTH, -back) }
            // Calendar.add rolls the year back as needed, so in January the window covers November
            // and December of the previous year.
            val y = cal.get(Calendar.YEAR)
            // Calendar.MONTH is zero-based; +1 gives 1..12, as for the current month.
            val m = cal.get(Calendar.MONTH) + 1
            val pair = repository.monthIncomeExpense(y, m, LedgerScope.ALL)
            BuildCashSeriesUseCase.MonthActual(y, m, pair.first, pair.second)
        }
        // The opening balance is the start-of-month balance: balance 500, income 2000, expense
        // 1700 gives 200. A negative result, such as 100 - 2000 + 500, becomes 0.
        val series = buildSeries(
            openingMinor = (snapshot.monthBalanceMinor - snapshot.monthIncomeMinor + snapshot.monthExpenseMinor).coerceAtLeast(0L),
            history = actuals,
            commitments = commitments,
            horizon = 6
        )

        // Budget annuel : lignes du ménage.
        val budgetLines = repository.observeBudgetLines(year, LedgerScope.HOUSEHOLD).first()
        val budgetSummary = loadBudget(year, month, budgetLines)

        // Checklist du mois : fenêtre calendaire courante (pas celle du cycle budgétaire).
        val monthKey = "%04d-%02d".format(year, month)
        val (monthFrom, monthTo) = PeriodRanges.monthRange(year, month)
        val instDue = repository.observeInstallmentsDue(monthFrom, monthTo).first()
        val acks = repository.observeObligationAcks(monthKey).first()
        val acquittedFlags = emptyMap<String, Boolean>()
        val tontineGroups = evdalia.observeGroups().first()
        val obligations = buildObligations(
            snapshot, commitments, instDue, acks, acquittedFlags, year, month, tontineGroups = tontineGroups
        )
        // An expected tontine payout counts as income for this month.
        val toLive = computeRemaining(
            incomeMinor = snapshot.monthIncomeMinor + forecast.tontinePayoutMinor,
            spentMinor = snapshot.monthExpenseMinor,
            obligations = obligations
        )

        // Hiérarchie des lignes pour l'éditeur.
        val groups = repository.observeCategoryGroups().first()
        // Only non-archived expense categories are offered in the editor.
        val cats = repository.observeCategories().first().filter { it.kind == CategoryKind.EXPENSE && !it.archived }
        val orphans = repository.listOrphanExpenses(year)

        _ui.update {
            it.copy(
                loading = false,
                hasLicense = licenseActive,
                safetyCushionReady = safety.ready,
                safetyCushionRequiredMinor = safety.cushionRequiredMinor,
                remainingMinor = toLive.remainingMinor,
                defaultCurrency = snapshot.defaultCurrency,
                series = series,
                budget = budgetSummary,
                categoryGroups = groups,
                categories = cats,
                orphanCount = orphans.size,
                matchedOpportunities = matched,
                payUrlMissing = !MoneywiseConfig.hasPayUrl
            )
        }
        // Si on éditait une ligne, on recharge son état.
        if (editing != null) loadEditorState(editing)
    }

}
