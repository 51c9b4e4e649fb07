package com.talrara.gestionfinancesperso.presentation.forecast

import android.content.Context
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.talrara.gestionfinancesperso.data.license.LicenseGateway
import com.talrara.gestionfinancesperso.data.remote.CapacityAdviceApi
import com.talrara.gestionfinancesperso.data.remote.OpportunitiesApi
import com.talrara.gestionfinancesperso.domain.repository.FinanceRepository
import com.talrara.gestionfinancesperso.domain.repository.EvdaliaRepository
import com.talrara.gestionfinancesperso.domain.usecase.BuildCashSeriesUseCase
import com.talrara.gestionfinancesperso.domain.usecase.BuildMonthObligationsUseCase
import com.talrara.gestionfinancesperso.domain.usecase.ComputeFinancingCapacityUseCase
import com.talrara.gestionfinancesperso.domain.usecase.ComputeRemainingToLiveUseCase
import com.talrara.gestionfinancesperso.domain.usecase.EnsureCreditBudgetLinesUseCase
import com.talrara.gestionfinancesperso.domain.usecase.ForecastCashUseCase
import com.talrara.gestionfinancesperso.domain.usecase.LoadBudgetExecutionUseCase
import com.talrara.gestionfinancesperso.domain.usecase.MatchOpportunitiesUseCase
import com.talrara.gestionfinancesperso.domain.usecase.ObserveDashboardUseCase
import com.talrara.gestionfinancesperso.domain.usecase.SafetyCushionUseCase
import com.talrara.gestionfinancesperso.domain.usecase.SuggestBudgetLinesUseCase
import com.talrara.gestionfinancesperso.domain.usecase.SuggestMonthlyBudgetAdjustUseCase
import com.talrara.gestionfinancesperso.domain.usecase.SuggestOrphanMatchesUseCase
import dagger.hilt.android.lifecycle.HiltViewModel
import dagger.hilt.android.qualifiers.ApplicationContext
import java.util.Calendar
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

@HiltViewModel
class ForecastViewModel @Inject constructor(
    @param:ApplicationContext private val appContext: Context,
    private val repository: FinanceRepository,
    private val observeDashboard: ObserveDashboardUseCase,
    private val forecastCash: ForecastCashUseCase,
    private val buildSeries: BuildCashSeriesUseCase,
    private val loadBudget: LoadBudgetExecutionUseCase,
    private val buildObligations: BuildMonthObligationsUseCase,
    private val computeRemaining: ComputeRemainingToLiveUseCase,
    private val ensureCreditLines: EnsureCreditBudgetLinesUseCase,
    private val safetyCushion: SafetyCushionUseCase,
    private val matchOpportunities: MatchOpportunitiesUseCase,
    private val suggestBudget: SuggestBudgetLinesUseCase,
    private val suggestOrphanMatches: SuggestOrphanMatchesUseCase,
    private val suggestMonthlyAdjust: SuggestMonthlyBudgetAdjustUseCase,
    private val computeCapacity: ComputeFinancingCapacityUseCase,
    private val capacityAdviceApi: CapacityAdviceApi,
    private val licenseGateway: LicenseGateway,
    private val opportunitiesApi: OpportunitiesApi,
    private val evdalia: EvdaliaRepository
) : ViewModel() {

    /**
     * Read once when the ViewModel is created, so an instance kept alive across New Year keeps
     * using the previous year.
     */
    private val year: Int = Calendar.getInstance().get(Calendar.YEAR)

    /**
     * Only this class writes the state; screens observe the read-only uiState view.
     */
    private val _ui = MutableStateFlow(ForecastUiState())
    val uiState: StateFlow<ForecastUiState> = _ui.asStateFlow()

    /**
     * Each call launches a new sequence, so opening the screen twice runs two of them side by
     * side.
     */
    fun onScreenOpened() {
        // The steps run one after another in a single coroutine, which is cancelled when the
        // ViewModel is cleared.
        viewModelScope.launch {
            // Unlike the credit-lines step below, a throw here or in loadOpportunitiesAndFx ends
            // the sequence before the plan is refreshed.
            licenseGateway.ensureUserCode()
            loadOpportunitiesAndFx()
            // A failure while creating the credit budget lines must not block the plan refresh.
            runCatching { ensureCreditLines(year) }
            // Runs after ensureCreditLines has returned or failed.
            refreshPlan()
            maybeOfferMonthlyAdjust()
        }
    }

}
