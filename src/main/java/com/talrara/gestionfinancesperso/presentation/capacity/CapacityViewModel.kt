/*
 * Loads a financing capacity and safety-cushion flag, then judges whether a typed amount can be
 * paid or invested. Construction runs refresh once, which fills capacity, currency and
 * cushionReady. onAmount edits the text and clears any answer. askCanPay and askCanInvest read a
 * snapshot of the state, parse the amount, run a use case, add a narrative, and write back only if
 * the text is unchanged.
 */
package com.talrara.gestionfinancesperso.presentation.capacity

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.talrara.gestionfinancesperso.data.remote.CapacityAdviceApi
import com.talrara.gestionfinancesperso.domain.model.CapacityAdvice
import com.talrara.gestionfinancesperso.domain.model.NanoAvailability
import com.talrara.gestionfinancesperso.domain.repository.FinanceRepository
import com.talrara.gestionfinancesperso.domain.repository.NanoParser
import com.talrara.gestionfinancesperso.domain.usecase.AdviseInvestmentCapacityUseCase
import com.talrara.gestionfinancesperso.domain.usecase.ArbitrateOverCommitUseCase
import com.talrara.gestionfinancesperso.domain.usecase.ComputeFinancingCapacityUseCase
import com.talrara.gestionfinancesperso.domain.usecase.SafetyCushionUseCase
import com.talrara.gestionfinancesperso.presentation.util.parseAmountToMinor
import dagger.hilt.android.lifecycle.HiltViewModel
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import javax.inject.Inject

/** When Nano is unavailable, a user with an active license also gets the
 *  cloud-narrated line via [CapacityAdviceApi] (gated enrich) — the on-device Nano narrative
 *  is preserved when Nano works. */
@HiltViewModel
class CapacityViewModel @Inject constructor(
    private val repository: FinanceRepository,
    private val computeCapacity: ComputeFinancingCapacityUseCase,
    private val arbitrate: ArbitrateOverCommitUseCase,
    private val adviseInvest: AdviseInvestmentCapacityUseCase,
    private val safetyCushion: SafetyCushionUseCase,
    private val nanoParser: NanoParser,
    private val capacityAdviceApi: CapacityAdviceApi
) : ViewModel() {

    private val _ui = MutableStateFlow(CapacityUiState())
    val uiState: StateFlow<CapacityUiState> = _ui.asStateFlow()

    init {
        // Until this finishes, capacity and currency stay null and both ask methods return without
        // effect.
        viewModelScope.launch { refresh() }
    }

    // A new amount clears the previous answer.
    fun onAmount(v: String) = _ui.update { it.copy(amountText = v, advice = null, remoteNarrative = null) }

    private suspend fun refresh() {
        val cur = repository.defaultCurrency()
        // Only commitments in the default currency feed capacity and cushion.
        val commitments = repository.commitments().filter { it.currencyCode == cur.isoCode }
        val credits = repository.observeCredits().first()
        // Each credit's installment is principal over term, with term raised to at least 1 to
        // avoid division by zero. For example, 120000 over 12 months adds 10000.
        val newInstallments = credits.sumOf { it.principalMinor / it.termMonths.coerceAtLeast(1) }
        val capacity = computeCapacity(commitments, cur.isoCode, newInstallments)

        // first() takes one snapshot, and nothing here refreshes it later.
        val dash = repository.observeDashboard().first()
        val cushion = safetyCushion(dash.monthBalanceMinor, commitments)
        _ui.update { it.copy(capacity = capacity, currency = cur, cushionReady = cushion.ready) }
    }

    fun askCanPay() {
        viewModelScope.launch {
            val state = _ui.value
            // A missing capacity, currency or unparsable amount ends the call silently, leaving
            // the previous state.
            val capacity = state.capacity ?: return@launch
            val cur = state.currency ?: return@launch
            val minor = parseAmountToMinor(state.amountText, cur.minorUnits) ?: return@launch
            val advice = arbitrate(capacity, minor)
            val narrative = enrichNarrative(advice)
            // If the amount changed while this ran, the result is dropped; onAmount has already
            // cleared the old answer.
            _ui.update { if (it.amountText != state.amountText) it else it.copy(advice = advice, remoteNarrative = narrative) }
        }
    }

    fun askCanInvest() {
        viewModelScope.launch {
            val state = _ui.value
            val capacity = state.capacity ?: return@launch
            val cur = state.currency ?: return@launch
            val minor = parseAmountToMinor(state.amountText, cur.minorUnits) ?: return@launch
            val advice = adviseInvest(capacity, minor, state.cushionReady)
            val narrative = enrichNarrative(advice)
            // Same stale-result guard as in askCanPay.
            _ui.update { if (it.amountText != state.amountText) it else it.copy(advice = advice, remoteNarrative = narrative) }
        }
    }

    /**
     * Returns the advice's own narrative when Nano is available. Otherwise it returns null without
     * an active license, or asks the remote API.
     */
    private suspend fun enrichNarrative(advice: CapacityAdvice): String? =
        if (nanoParser.availability() == NanoAvailability.AVAILABLE) {
            advice.narrative
        } else {
            // A missing expiry becomes 0, so it counts as expired.
            val until = repository.observeLicenseActiveUntil().first() ?: 0L
            if (until <= System.currentTimeMillis()) {
                null
            } else {
                // A null user code is sent as an empty string.
                capacityAdviceApi.narrate(advice, repository.observeUserCode().first().orEmpty())
            }
        }
}
