package app.invest

import app.sync3.PricingSyncer
import app.evdalia.AdvisorClient
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.budget3.BudgetCalculator
import app.budget3.BudgetMath
import app.budget3.CommitmentSummarizer
import dagger.hilt.android.lifecycle.HiltViewModel
import app.sync2.FinanceStore
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import model.AdviceRequest
import model.ModelAvailability
import app.nano.MovementExtractor

/**
 * UI-state holder for the investment-capacity screen. Reuses [CommitmentSummarizer] for the
 * commitment projection and [BudgetCalculator] for the budget-readiness reference.
 */
@HiltViewModel
class InvestViewModel @Inject constructor(
    private val repository: FinanceStore,
    private val calculator: CommitmentSummarizer,
    private val lowerBound: BudgetMath,
    private val upperBound: BudgetMath,
    private val offerSelector: BudgetCalculator,
    private val nanoParser: MovementExtractor,
    private val dafAdvisor: AdvisorClient,
    private val accessService: PricingSyncer,
) : ViewModel() {

    private val stateFlow = MutableStateFlow(CapacityUiState())
    val uiState: StateFlow<CapacityUiState> = stateFlow.asStateFlow()

    /**
     * Runs once per view-model instance. Each read below takes only the first emitted value, so
     * later data changes are not picked up while the screen stays open.
     */
    init { viewModelScope.launch { loadBaseline() } }

    fun onAmount(raw: String) {
        stateFlow.update { state ->
            state.copy(amountText = raw)
        }
    }

    /** Asks whether the entered amount can be paid. */
    fun askCanPay(): Unit = ask(invest = false)

    /** Asks whether the entered amount can be invested. */
    fun askCanInvest(): Unit = ask(invest = true)

    /**
     * Snapshots state at tap time, so edits made during a request don't affect it. Does nothing
     * until the baseline has loaded a capacity. Each tap starts its own request, and whichever
     * finishes last sets advice.
     */
    private fun ask(invest: Boolean) {
        val state = stateFlow.value
        val capacity = state.capacity ?: return
        viewModelScope.launch {
            val advice = fetchAmount(AdviceRequest(capacity, state.amountText, invest))
            // A null result replaces any earlier advice, clearing it.
            stateFlow.update { it.copy(advice = advice) }
        }
    }

    /**
     * On-device Nano, else the DAF service when access allows it. Returns null when neither is
     * available or the service call fails.
     */
    private suspend fun fetchAmount(request: AdviceRequest): String? {
        // The on-device check comes first; when it passes, the request's own narrative is returned
        // and the service is never called.
        if (nanoParser.client.status() == ModelAvailability.AVAILABLE) return request.narrative
        if (accessService.access.first().hasAccess) {
            val currencyCode = repository.currentCurrency().iso
            // Any exception from the call becomes null instead of reaching the coroutine.
            return runCatching { dafAdvisor.capacityAdvice(request, currencyCode) }.getOrNull()
        }
        return null
    }

    private suspend fun loadBaseline() {
        // Commitments scoped to the viewing currency — never summed across currencies.
        val currency = repository.currentCurrency()
        val inViewingCurrency = repository.commitments().filter { it.currencyCode == currency.iso }
        val credits = repository.credits().first()
        // Monthly share of each credit; a term below one month counts as one.
        val floorAmount = credits.sumOf { it.preTaxMinor / maxOf(it.termMonths, 1) }
        val capacity = calculator.summarize(floorAmount, currency.iso, inViewingCurrency)
        val balance = repository.dashboard().first()
            .monthBalanceMinor
        // Readiness sees the same currency-filtered commitments as the capacity.
        val readiness = this.offerSelector.assessReadiness(balance, inViewingCurrency)
        stateFlow.update {
            it.copy(
                capacity = capacity,
                currency = currency,
                cushionReady = readiness.ready,
            )
        }
    }
}
