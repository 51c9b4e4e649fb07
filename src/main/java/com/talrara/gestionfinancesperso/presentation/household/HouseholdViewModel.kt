/*
 * Holds the household screen state and runs three remote actions: creating a household, joining
 * one by invite code, and crediting an envelope. Each action launches in viewModelScope and wraps
 * the remote call in runCatching. On success it copies the returned ids into one state flow and
 * clears error; on failure it stores the exception message, or "error" if there is none. Crediting
 * needs the household id set by an earlier create or join.
 */
package com.talrara.gestionfinancesperso.presentation.household

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.talrara.gestionfinancesperso.data.remote.HouseholdRemoteClient
import com.talrara.gestionfinancesperso.domain.repository.FinanceRepository
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

@HiltViewModel
class HouseholdViewModel @Inject constructor(
    private val remote: HouseholdRemoteClient,
    private val finance: FinanceRepository,
) : ViewModel() {

    /**
     * All three actions change this one state through update with copy, so each keeps the fields
     * it does not set.
     */
    private val _ui = MutableStateFlow(HouseholdUiState())
    val uiState: StateFlow<HouseholdUiState> = _ui.asStateFlow()

    fun create(name: String) {
        viewModelScope.launch {
            runCatching { remote.createHousehold(name) }
                .onSuccess { h ->
                    _ui.update { it.copy(householdId = h.id, inviteCode = h.inviteCode, message = "created", error = null) }
                }
                .onFailure { e -> _ui.update { it.copy(error = e.message ?: "error") } }
        }
    }

    fun join(invite: String) {
        viewModelScope.launch {
            runCatching { remote.joinHousehold(invite) }
                .onSuccess { h ->
                    _ui.update { it.copy(householdId = h.id, inviteCode = h.inviteCode, message = "joined", error = null) }
                }
                .onFailure { e -> _ui.update { it.copy(error = e.message ?: "error") } }
        }
    }

    fun creditEnvelope(amountMinor: Long, title: String) {
        // Does nothing until create or join has set householdId, and drops amounts of 0 or below,
        // such as -500.
        val householdId = _ui.value.householdId ?: return
        if (amountMinor <= 0) return
        viewModelScope.launch {
            runCatching {
                // A missing default currency throws inside runCatching, so it appears as the error
                // "currency_missing".
                val currency = finance.defaultCurrency() ?: error("currency_missing")
                // The first credit sends an empty envelopeId; the returned env.id is stored, so
                // later credits reuse that envelope.
                remote.creditEnvelope(
                    householdId = householdId,
                    envelopeId = _ui.value.envelopeId.orEmpty(),
                    title = title,
                    amountMinor = amountMinor,
                    currencyCode = currency.isoCode,
                    note = null,
                )
            }.onSuccess { env ->
                _ui.update { it.copy(envelopeId = env.id, envelopeBalance = env.balanceMinor, message = "credited", error = null) }
            }.onFailure { e -> _ui.update { it.copy(error = e.message ?: "error") } }
        }
    }
}
